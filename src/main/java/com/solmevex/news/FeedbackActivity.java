/*
 * Shows the feedback layout and gives the send button a FeedbackClickListener that holds this
 * activity, through which it can reach feedbackText.
 */
package com.solmevex.news;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * 意见反馈界面
 * 
 */
public class FeedbackActivity extends Activity
{
	EditText feedbackText; // 反馈内容输入框

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		// 提交反馈
		findViewById(R.id.feedback_send).setOnClickListener(new FeedbackClickListener(this));
	}
}
