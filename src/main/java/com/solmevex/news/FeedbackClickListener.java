/*
 * Checks the feedback text and, if it passes, shows a progress dialog and posts the text as a sugg
 * request whose reply FeedbackResponseCallback handles.
 */
package com.solmevex.news;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.solmevex.app.net.RequestManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;

/**
 * 提交反馈事件
 * 
 */
final class FeedbackClickListener implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackClickListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在提交反馈");

		// Trimmed text must be non-empty and at most 300 characters; otherwise a toast explains
		// and nothing is sent.
		final String feedback = activity.feedbackText.getText().toString().trim();
		if (feedback.equals("") || feedback == null)
		{
			Toast.makeText(activity.getApplicationContext(), "请填写反馈信息，谢谢支持", Toast.LENGTH_LONG).show();
		}
		else if (feedback.length() > 300)
		{
			Toast.makeText(activity.getApplicationContext(), "你填写的字数超过三百！", Toast.LENGTH_LONG).show();
		}
		else
		{
			progressDialog.show();

			// The dialog is handed to the callback, which closes it when the reply arrives.
			ResultCallback callback = new FeedbackResponseCallback(this, progressDialog);
			RequestManager manager = new RequestManager(activity.getApplicationContext());
			manager.setResultCallback(callback);

			RequestBuilder builder = new RequestBuilder(activity.getApplicationContext(), "sugg");
			builder.putBodyField("msg", feedback);
			manager.send(builder);
		}
	}
}
