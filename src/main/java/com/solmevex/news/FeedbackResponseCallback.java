/*
 * Handles the server reply to a feedback post: clears the input box, closes the progress dialog
 * and shows a thank-you toast.
 */
package com.solmevex.news;

import android.app.ProgressDialog;
import android.widget.Toast;

import org.json.JSONObject;

import com.solmevex.net.ResultCallback;

/**
 * 反馈提交成功回调
 * 
 */
final class FeedbackResponseCallback implements ResultCallback
{
	final FeedbackClickListener parent;
	private final ProgressDialog progressDialog;

	FeedbackResponseCallback(FeedbackClickListener parent, ProgressDialog progressDialog)
	{
		this.parent = parent;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onJson(JSONObject json)
	{
		parent.activity.feedbackText.setText("");
		progressDialog.cancel();
		if (json.toString() != null)
		{
			Toast.makeText(parent.activity.getApplicationContext(), "提交成功，感谢您的反馈！", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Byte replies are ignored; only a JSON reply closes the dialog.
	 */
	@Override
	public void onBytes(byte[] data)
	{
	}
}
