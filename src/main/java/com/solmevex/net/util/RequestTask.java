/*
 * Runs a controller's request on an AsyncTask worker. doRequest picks post, postToFile or get by
 * the controller's state and turns failures into result codes. onPostExecute then passes the body
 * to the controller on the main thread.
 */
package com.solmevex.net.util;

import android.os.AsyncTask;

import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

final class RequestTask extends AsyncTask
{
	final RequestController controller;
	/**
	 * This request's own client: a later execute replaces the controller's.
	 */
	private final HttpClientWrapper httpClient;

	RequestTask(RequestController controller){
		this.controller = controller;
		this.httpClient = controller.httpClient;
	}

	private byte[] doRequest()
	{
		try
		{
			if (this.controller.progressListener != null) {
				this.httpClient.setProgressListener(new ProgressForwarder(this));
			}
			switch (this.controller.state) {
			case 2:
				return this.httpClient.post(this.controller.requestParams);
			case 3:
				return this.httpClient.postToFile(this.controller.requestParams, this.controller.url);
			}

			// Any state other than 2 or 3 falls through to a GET.
			return this.httpClient.get();
		}
		catch (ConnectTimeoutException e)
		{
			// Failures map to codes: 1001 for a timeout or non-200 status, 1002 for a refused
			// connection, and 1003 for an unknown host or any other error. No code is sent once
			// the request is cancelled.
			if (!this.controller.cancelled)
				this.controller.notifyMessage(1001);
			return null;
		}
		catch (HttpHostConnectException e)
		{
			if (!this.controller.cancelled)
				this.controller.notifyMessage(1002);
			return null;
		}
		catch (UnknownHostException e)
		{
			if (!this.controller.cancelled) {
				this.controller.notifyMessage(1003);
				e.printStackTrace();
			}
			return null;
		}
		catch (Exception e)
		{
			if (!this.controller.cancelled) {
				this.controller.notifyMessage(1003);
				e.printStackTrace();
			}
			return null;
		}
		finally
		{
			// Closed after every outcome, so each task's client serves one request.
			this.httpClient.close();
		}
	}

	protected final void reportProgress(Integer... progress)
	{
		// Runs on the calling thread; when called from ProgressForwarder, that is the worker
		// thread, not the main thread.
		super.onProgressUpdate(progress);
		if (this.controller.progressListener != null)
			this.controller.progressListener.onProgress(progress[0]);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return doRequest();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		byte[] data = (byte[])result;
		super.onPostExecute(data);
		if (data != null) {
			// A body arriving after cancel is dropped. Null data with no controller url reports
			// 1006; in any other case, null is still delivered.
			if (this.controller.cancelled) {
				return;
			}
		}
		else if (this.controller.url == null)
		{
			this.controller.notifyMessage(1006);
			return;
		}
		controller.deliverData(data);
	}

	@Override
	protected final void onProgressUpdate(Object[] values)
	{
		Integer[] progress = (Integer[])values;
		reportProgress(progress);
	}
}
