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
		// Any message callback runs before the error listener.
		super.dispatchMessage(message);
		// The cases take no action. Every code, listed or not, reaches onError.
		if (controller.errorListener != null) {
			switch (message.what) {
			case 1001:
				break;
			case 1002:
				break;
			case 1003:
				break;
			case 1004:
				break;
			case 1006:
				break;
			default:
				break;
			}
			controller.errorListener.onError(message.what);
		}

	}
}
