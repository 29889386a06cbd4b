/*
 * Passes each running byte total from the HTTP client to its request task.
 */
package com.solmevex.net.util;

final class ProgressForwarder implements ProgressListener
{
	final RequestTask task;

	ProgressForwarder(RequestTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(int totalBytes) {
		this.task.reportProgress(totalBytes);
	}
}
