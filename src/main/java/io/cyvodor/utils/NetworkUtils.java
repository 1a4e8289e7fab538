package io.cyvodor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils {

	public static String getContentString(String urlString) throws Exception {
		String result = "";
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setReadTimeout(5000); // 5 sec
			urlConnection
					.addRequestProperty(
							strings[4],
							strings[12]);
			urlConnection
					.addRequestProperty(
							strings[1],
							strings[14]);
			urlConnection.addRequestProperty(strings[11],
					strings[5]);
			int responseCode = urlConnection.getResponseCode();
			boolean  redirect = (responseCode != HttpURLConnection.HTTP_OK)
					&&  ( responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER);
			if (redirect) {
				String requestUrl = urlConnection
						.getHeaderField(strings[13]);
				String headerValue = urlConnection
						.getHeaderField(strings[10]);
				urlConnection = (HttpURLConnection) new URL(requestUrl)
						.openConnection();
				urlConnection
						.setRequestProperty(
								strings[15],
								headerValue);
				urlConnection
						.addRequestProperty(
								strings[4],
								strings[12]);
				urlConnection
						.addRequestProperty(
								strings[1],
								strings[14]);
				urlConnection.addRequestProperty(
						strings[11], strings[5]);
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			StringBuffer s = new StringBuffer();
			String line;
			try {
				while( (line = br.readLine()) != null) s.append(line);
			} finally {
				br.close();
				urlConnection.disconnect();
			}
			result = s.toString();
		} catch (Exception e) {
			LogUtils.log(e);
			throw e;
		}
		return result;
	}

	public static String getContentStringOld(String urlString) {
		String result = "";
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			int responseCode = urlConnection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());
				try {
					if (in != null) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(in));
						String line;
						while ((line = reader.readLine()) != null) {
							result += line;
						}
					}
				} finally {
					in.close();
				}
			} else {
				throw new Exception(strings[3] + urlString + strings[2]
						+ responseCode);
			}

		} catch (Exception e) {
			LogUtils.log(e);
		}
		LogUtils.log(strings[3] + urlString
				+ strings[8] + result);
		return result;
	}

	public static String getEncryptContentWithCache(Context context,
													String url, String defaultVal) throws Exception {
		Prefs prefs = new Prefs(context);
		String encodedUrl = digestToHex(url);
		long lastUpdateMillis = prefs.getLong(encodedUrl
				+ strings[0], 0L);
		String encryptedResponse;
		long currentTime = System.currentTimeMillis();
		if (currentTime < lastUpdateMillis) {
			encryptedResponse = prefs.getString(encodedUrl
							+ strings[9],
					"");
		} else {
			try {
				encryptedResponse = getContentString(url);
			} catch (Exception e) {
				LogUtils.log(e);
				encryptedResponse = defaultVal;
			}
			String response = new String(encryptor.decrypt(encryptedResponse));
			int ttl = 60 * 60 * 1000;
			if (LogUtils.DEBUG)
				ttl = 0;
			try {
				if (!response.isEmpty()) {
					prefs.setLongAsync(
							encodedUrl
									+ strings[0],
							System.currentTimeMillis() + ttl);
					prefs.setStringAsync(
							encodedUrl
									+ strings[9],
							response);
				}
			} catch (Exception e) {
				throw e;
			}
			encryptedResponse = response;
		}
		return encryptedResponse;
	}

	public static void getEncryptContentWithCache(final Context context,
													final String url, final String defaultVal,
													final RequestCallback callback) {
		int decryptCount = UtilsX.decryptCount;
		final Prefs prefs = new Prefs(context);
		String encryptedResponse = "";
		final String encodedUrl = digestToHex(url);
		final long lastUpdateMillis = prefs.getLong(
				encodedUrl
						+ strings[0], 0L);

		String response = defaultVal;
		cache: {
			if (decryptCount == 0) {
				long currentTime = System.currentTimeMillis();
				if (currentTime < lastUpdateMillis) {
					String cachedContent = prefs.getString(
							encodedUrl
									+ strings[9],
							"");
					if (decryptCount == 0) {
						response = cachedContent;
						break cache;
					}
				}
				try {
					encryptedResponse = getContentString(url);
				} catch (Exception e) {
					LogUtils.log(e);
					encryptedResponse = defaultVal;
				}
			}
			try {
				response = new String(encryptor.decrypt(encryptedResponse));
			} catch (Exception e) {
				LogUtils.log(e);
				response = "";
			}
			int ttl = 60 * 60 * 1000;
			boolean skipStore = LogUtils.DEBUG;
			if (decryptCount == 0) {
				if (skipStore)
					ttl = 0;
				skipStore = response.isEmpty();
			}
			try {
				if (!skipStore) {
					prefs.setLongAsync(
							encodedUrl
									+ strings[0],
							System.currentTimeMillis() + ttl);
					prefs.setStringAsync(
							encodedUrl
									+ strings[9],
							response);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		if (decryptCount != 0 || callback != null)
			callback.onCompleted(response);
	}

	public static Bitmap getBitmapFromUrl(String url, Bitmap bitmap) {
		Bitmap bmp = bitmap;
		try {
			URL imageUrl = new URL(url);
			bmp = BitmapFactory.decodeStream(imageUrl.openStream());
		} catch (Exception e) {}
		return bmp;
	}

	private static final String digestToHex(String url) {
		String result;
		try {
			MessageDigest digest = MessageDigest.getInstance(strings[6]);
			digest.update(url.getBytes());
			byte[] hash = digest.digest();
			StringBuilder hexBuilder = new StringBuilder();
			int length = hash.length;
			for (int i = 0; i < length; ++i) {
				String hex = Integer.toHexString(hash[i] & 255);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				hexBuilder.append(hex);
			}
			result = hexBuilder.toString();
		} catch (NoSuchAlgorithmException digEx) {
			digEx.printStackTrace();
			result = "";
		}
		return result;
	}

	private static EncryptionUtils encryptor;

	public static void loadImageToImageView(final ImageView view, final String url, final Bitmap emptyBitmap) {
		final Handler handler = new Handler();
		final BitmapDownloadCallback callback = new BitmapDownloadCallback() {
			@Override
			public void onDone(final Bitmap bitmap) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
			@Override
			public void onFail() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(emptyBitmap);
					}
				});
			}
		};
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL imageUrl = new URL(url);
					InputStream is = imageUrl.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception ex) {
					LogUtils.logError(ex);
					callback.onFail();
				}
			}
		});
		thread.start();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(strings[7]);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			boolean connected = ni.isConnectedOrConnecting();
			if (connected) {
				return true;
			}
		}
		return false;
	}

	private static final String[] strings;
	static {
		// Decodes the obfuscated string table, read as length-prefixed parts of two sources
		String[] decoded = new String[16];
		int count = 0;
		String source = "";
		int len = source.length();
		char partLength = '\u000b';
		int end = -1;
		boolean secondSource = false;

		while (true) {
			int start = end + 1;
			char[] chars = source.substring(start, start + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0: {
						key = 25;
						break;
					}
					case 1: {
						key = 97;
						break;
					}
					case 2: {
						key = 63;
						break;
					}
					case 3: {
						key = 113;
						break;
					}
					case 4: {
						key = 93;
						break;
					}
					case 5: {
						key = 51;
						break;
					}
					default: {
						key = 35;
					}
				}
				chars[j] = (char) (key ^ chars[j]);
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			end = start + partLength;
			if (end < len) {
				partLength = source.charAt(end);
				continue;
			}
			if (secondSource)
				break;
			source = "";
			len = source.length();
			partLength = 'y';
			end = -1;
			secondSource = true;
		}
		strings = decoded;
		encryptor = new EncryptionUtils();
	}
}
