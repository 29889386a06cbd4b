/*
 * Fetches one URL with an Apache DefaultHttpClient, either reading the body into memory (get,
 * post) or streaming it to a file (postToFile). A caller sets the URL and any proxy, calls
 * configureClient, then runs one request method. Any status other than 200 is thrown as a
 * ConnectTimeoutException, which RequestTask reports as code 1001. While reading, the running byte
 * total goes to the progress listener when one is set. close shuts down the connection manager and
 * sets the client to null.
 */
package com.solmevex.net.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpClientWrapper {
	private static final int CONNECTION_TIMEOUT = 20000;
	private static final int SO_TIMEOUT = 20000;
	private static final int SOCKET_BUFFER_SIZE = 20000;
	
	private DefaultHttpClient client = new DefaultHttpClient();
	private HttpGet request;
	private HttpResponse response;
	private String url;
	private ProgressListener progressListener;
	private RequestOptions options;
	private ErrorListener errorListener;

	/**
	 * 根据输入盘输入流进行下载，回传盘schedule位置给进度盘圈，有listener的
	 *
	 * @param inputStream
	 * @return
	 * @throws java.io.IOException
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[128];
		int count;
		int bytesReadSofar = 0;
		while (true) {
			// Each call reads up to 128 bytes, and the running total is reported after each chunk:
			// reads of 128, 128 and 44 bytes give progress 128, 256 and 300.
			count = inputStream.read(buffer);
			if (count == -1) {
				break;
			}
			bytes.write(buffer, 0, count);
			bytesReadSofar += count;
			if (this.progressListener != null)
				this.progressListener.onProgress(bytesReadSofar);
		}
		return bytes.toByteArray();
	}

	public final void configureClient() {
		// Builds a fresh parameter set with 20-second connect and read timeouts and redirect
		// following, and replaces the client's parameters with it.
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(httpParameters,SOCKET_BUFFER_SIZE);
		HttpClientParams.setRedirecting(httpParameters,true);
		client.setParams(httpParameters);
	}

	public final void setOptions(RequestOptions options) {
		this.options = options;
	}

	public final void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public final void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public final void setUrl(String url){
		this.url = url;
	}
	
	public final void setProxy(String proxyUrl, int defaultPort)
	{
		// A null or empty host leaves the client without a proxy.
		if ((proxyUrl == null) || ("".equals(proxyUrl)))
			return;
		System.out.println("proxy:" + proxyUrl + "--------port:" + defaultPort);
		HttpHost proxy = new HttpHost(proxyUrl, defaultPort, "http");
        client.getParams().setParameter("http.route.default-proxy", proxy);
	}

	public final byte[] post(List params) throws IOException {
		HttpPost post = new HttpPost(this.url);
		// Form-encodes the name/value pairs as UTF-8 in the request body.
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = this.client.execute(post);
		int responseCode = response.getStatusLine().getStatusCode();
		if (responseCode == 200) {
			HttpEntity entity = response.getEntity();
			byte[] data = null;

			// A 200 response without an entity returns null rather than an empty array.
			if (entity != null) {
				data = readStream(entity.getContent());
			}

			return data;
		}
		throw new ConnectTimeoutException();
	}

	/**
	 * 下载文件
	 *
	 * @param params
	 * @param downloadPath
	 * @return
	 */
	public final byte[] postToFile(List params, String downloadPath) throws IOException {
		// Always returns null. An error while streaming the file deletes the partial file and is
		// thrown, so the request reports it.
		// Get URL content
		HttpPost post = new HttpPost(this.url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = this.client.execute(post);
		int responseCode = response.getStatusLine().getStatusCode();
		if (responseCode == 200) {
			// Create output dir if it does not exist.
			HttpEntity entity = response.getEntity();
			File outputFile = new File(downloadPath);
			// Creates missing parent directories so the FileOutputStream can open the path.
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			FileOutputStream fileOutputStream = null;
			InputStream inputStream = null;
			int bufferSize = 1024;

			try {
				int downloadedBytes = 0;
				fileOutputStream = new FileOutputStream(downloadPath);
				inputStream = entity.getContent();
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				int unreportedBytes = 0;
				while ((length = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, length);
					downloadedBytes += length;
					unreportedBytes += length;
					// Reports once the unreported count reaches 5000 to 9999 bytes. With full
					// 1024-byte reads that happens after the fifth read (5120), then every further
					// 5120 bytes. Each read adds at most 1024, so the count never skips past that
					// range.
					if (unreportedBytes / 5000 == 1) {
						unreportedBytes = 0;
						System.out.println(downloadedBytes);
						if (this.progressListener != null)
							this.progressListener.onProgress(downloadedBytes);
					}
				}
				fileOutputStream.flush();

			} catch (SocketException e) {
				e.printStackTrace();
				outputFile.delete();
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				outputFile.delete();
				throw new IOException(e);
			} finally {
				// Both streams are closed even on failure; errors from closing are only printed.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}else{
			throw new ConnectTimeoutException();
		}
		return null;
	}
	
	public final byte[] get() throws IOException
	{
		this.request = new HttpGet(this.url);
		this.response = this.client.execute(this.request);
		int responseCode = this.response.getStatusLine().getStatusCode();
		
		if (responseCode == HttpStatus.SC_OK){
			HttpEntity entity = this.response.getEntity();
			byte[] data = null;
			if (entity != null) {
				data = readStream(entity.getContent());
			}
			return data;
		}
		else
			throw new ConnectTimeoutException();
	}

	public final void close(){
		if (this.client != null) {
			// The client field is null afterwards, so this wrapper serves no further request.
			this.client.getConnectionManager().shutdown();
			this.client = null;
		}
		if (this.options != null) {
			this.options = null;
		}
	}
		

}
