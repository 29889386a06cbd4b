package com.solmevex.net.util;

import android.os.Handler;
import android.os.Message;

/** Reports the request result back to the user interface thread. */
final class CallbackHandler extends Handler
{
	final RequestController controller;

	CallbackHandler(RequestController controller){
		this.controller = controller;
	}

	@Override
	public final void dispatchMessage(Message message)
	{
		// Any message callback runs before the error listener. Every code reaches onError.
		super.dispatchMessage(message);
		if (controller.errorListener != null) {
			controller.errorListener.onError(message.what);
		}

	}
}
