/*
 * Builds and sends HTTP requests through the Apache HttpClient API and prepares their parameters.
 * get adds shared headers from buildCommonHeaders, takes a fresh client from createHttpClient
 * (timeouts, plus a proxy when getNetworkType reports a WAP access point), accepts only status
 * 200, and reads the body through readResponseBody, inflating gzip when the response says so.
 * After each call, the client's connection manager is shut down. Static helpers sign a JSON
 * parameter string with a timestamp and an MD5 over sorted key=value pairs, and join name/value
 * pairs into a query string. A nested SSLSocketFactory layers TLS using the platform's default
 * trust and key managers and then checks the host name.
 */
package com.cytavo.official.protocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.util.Base64Util;
import com.cytavo.official.util.CloseUtils;
import com.cytavo.official.util.Encode;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * @Description 基本网络请求类
 * 
 */
public class HttpHelper {
	static final String TAG = "BaseRequest";
	
	private static final String PARAM_APP_ID = "_appId";

	private static final String PARAM_PASSWORD = "_password";

	private static final String PARAM_DEVICE_NUMBER = "_deviceNumber";

	private static final String PARAM_VERSION_PREFIX = " _v";
	
	private static final String PARAM_TIME_PREFIX = " _t";
	
	private static final String PARAM_IMSI = "imsi";
	
	private static final String PARAM_NETWORK_TYPE = "nett";
	
	private static final String PARAM_USER_ID = "userId";
	
	private static final String PARAM_LBS = "lbs";
	
	private static final String PARAM_IDENTITY = "identity";

    public static final int CODE_206 = 206;

    public static final int CODE_211 = 211;

    public static final int CODE_250 = 250;

    public static final int CODE_300 = 300;

	public static final int CODE_301_ALT = 301;

	public static final int CODE_791 = 791;

	public static final int CODE_505 = 505;

	public static final int CODE_506 = 506;

    public static final int CODE_601 = 601;

	public static final int CODE_700 = 700;
	
	public static final int CODE_702 = 702;
	public static final int CODE_703 = 703;
	public static final int CODE_704 = 704;

	public static final int CODE_750 = 750;

	public static final int CODE_760 = 760;

	public static final int CODE_770 = 770;
	
	public static final int CODE_780 = 780;
	
	public static final int CODE_790 = 790;
	
	public static final int CODE_800 = 800;
	
	public static final int CODE_850 = 850;

	public static final int CODE_900 = 900;
	
	public final static int CODE_301 = 301;

	public final static int CODE_117 = 117;

	public final static int CODE_118 = 118;

	public final static int CODE_119 = 119;
	
	public final static int CODE_123 = 123;

	/**
	 * CODE_0 to CODE_7 share their values with getNetworkType's results: 0 for no usable type, 1
	 * for Wi-Fi, 3 for other named mobile access points, and 4 to 7 for the specific access point
	 * names it matches.
	 */
	public static final int CODE_0 = 0;

	public static final int CODE_1 = 1;

	public static final int CODE_2 = 2;

	public static final int CODE_3 = 3;

	public static final int CODE_4 = 4;

	public static final int CODE_5 = 5;

	public static final int CODE_6 = 6;

	public static final int CODE_7 = 7;

	/**
	 * All three hosts are read once, at class initialisation, from UrlConstants.baseHost();
	 * createHttpClient only ever picks between PROXY_HOST_WAP and PROXY_HOST_CT.
	 */
	protected static final String PROXY_HOST_WAP = UrlConstants.baseHost();

	protected static final String PROXY_HOST_WAP_ALT = UrlConstants.baseHost();

	protected static final String PROXY_HOST_CT = UrlConstants.baseHost();

	/**
	 * Milliseconds, set by createHttpClient as the connect timeout; SOCKET_TIMEOUT bounds the wait
	 * for data once connected.
	 */
	private static final int CONNECT_TIMEOUT = 20000;// 20 * 1000

	private static final int SOCKET_TIMEOUT = 30000;// 30 * 1000

	private static final String PARAM_APP_NAME = "appName";

	/** 应用版本号 */
	private static final String PARAM_VERSION = "version";

	private static final String PARAM_PROTOCOL_VERSION = "protocol-Version";

	private static final String PARAM_IMEI = "imei";

	private static final String PARAM_ENCODING = "encoding";

	private static final String PARAM_LANGUAGE = "language";

	private static final String PARAM_PLATFORM = "platform";

	private static final String PARAM_AGENT = "agent";

	/** 纬度 */
	private static final String PARAM_LAT = "lat";

	/** 经度 */
	private static final String PARAM_LON = "lon";

	private static final String PARAM_SCREEN_SIZE = "screensize";

	private static final String PARAM_VENDOR = "vendor";

	private static final String PARAM_CHANNEL = "channel";

	public static final String METHOD_POST = "POST";

	public static final String METHOD_PUT = "PUT";

	public static final String METHOD_GET = "GET";

	public static final String METHOD_DELETE = "DELETE";

	public static final int CODE_NEG1 = -1;
	public static final int CODE_ONE = 1;
	public static final int CODE_11 = 11;
	public static final int CODE_ZERO = 0;
	public static final int CODE_100 = 100;
	public static final int CODE_102 = 102;
	public static final int CODE_103 = 103;
	public static final int CODE_104 = 104;
	public static final int CODE_105 = 105;
	public static final int CODE_106 = 106;
	public static final int CODE_107 = 107;
	public static final int CODE_109 = 109;
	public static final int CODE_110 = 110;
	public static final int CODE_112 = 112;
	public static final int CODE_113 = 113;
	public static final int CODE_114 = 114;
	public static final int CODE_201 = 201;
	public static final int CODE_202 = 202;
	public static final int CODE_203 = 203;
	public static final int CODE_204 = 204;
	public static final int CODE_205 = 205;

	/**
	 * Used only to query connectivity when createHttpClient picks a proxy.
	 */
	private Context context;

	public HttpHelper(final Context context) {
		this.context = context;
	}

	/**
	 * <b>Description</b><br>
	 * 创建HttpClient，并按当前网络类型设置WAP代理 <br>
	 * 
	 * @return HttpClient
	 */
	public HttpClient createHttpClient() {
		try {
			long start = System.currentTimeMillis();
			LogUtil.logInfo("HttpClient", "getHttpClient time begin: " + start);

			// This is the library's default HTTPS factory, not the TrustAllSocketFactory declared
			// below.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// This manager allows concurrent requests on one client, but get shuts it down after a
			// single request, so each call works with its own pool.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

			// 检查代理
			int nSelType = getNetworkType(context);

			// 得到proxy
			String proxyHost = "";
			// For example, an access point reported as "uniwap" gives CODE_5 and routes through
			// PROXY_HOST_WAP. Wi-Fi (CODE_1), type 0 and type 3 leave proxyHost empty and connect
			// directly.
			if (nSelType == CODE_4 || nSelType == CODE_5 || nSelType == CODE_7) {
				proxyHost = PROXY_HOST_WAP;
			} else if (nSelType == CODE_6) {
				proxyHost = PROXY_HOST_CT;
			}

			// 如果不为空，则设置代理
			if (!"".equals(proxyHost)) {
				// The proxy is reached on the base URL's port.
				HttpHost proxy = new HttpHost(proxyHost, UrlConstants.basePort());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			long end = System.currentTimeMillis();
			LogUtil.logInfo("HttpClient", "getHttpClient time end: " + (end - start));
			return httpClient;
		} catch (final Exception e) {
			// The fallback client has library defaults, so none of the timeouts or proxy settings
			// above apply to it.
			CrashHandler.saveCrashLog(e);
			return new DefaultHttpClient();
		}
	}

	/**
	 * <b>Description</b><br>
	 * 此Socket使用系统默认的证书校验建立https链接<br>
	 */
	public static class TrustAllSocketFactory extends SSLSocketFactory {

		/**
		 * SSLContext.getInstance can throw NoSuchAlgorithmException from this field initializer,
		 * which Java allows because the only constructor declares it.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TrustAllSocketFactory(final KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// Null arguments make the context use the platform's default key managers, trust
			// managers and random source.
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
				throws IOException, UnknownHostException {
			// Layers TLS over an already open socket, such as one reaching the host through a
			// proxy. The host name is then checked with the verifier inherited from the
			// superclass, and an exception from verify propagates instead of returning the socket.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket from the same context; this method does no host name
			// check.
			return sslContext.getSocketFactory().createSocket();
		}
	}

    /**
     * 为参数json加入时间戳和签名
     * @param paramJson
     * @return
     */
    public static String buildSignedParams(final String paramJson, Context context) {
        // Null or empty input returns "" rather than a signed empty object. A JSON literal null
        // parses to a null map and also returns "". Malformed JSON is not caught here.
        if (TextUtils.isEmpty(paramJson)) {
            return "";
        }

        Type type = new TypeToken<LinkedTreeMap<String, String>>() {
        }.getType();
        LinkedTreeMap<String, String> treepMap = JsonUtil.getGson().fromJson(paramJson, type);

        if (treepMap == null) {
            return "";
        }

        // The timestamp is added before signing, so the signature covers it. A caller-supplied _s
        // is overwritten.
        treepMap.put("_s", String.valueOf(System.currentTimeMillis()));

        // 计算sig值，此步必须最后执行
        treepMap.put("_sig", computeSignature(treepMap, context));

        return JsonUtil.getGson().toJson(treepMap);
    }

    public static String nullToEmpty(final String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Sorts the keys, concatenates key=value with no separator between pairs, and hashes the
     * result with Encode.encodeMD5. Example: {b:"2", a:"1", _s:"123"} gives "_s=123a=1b=2". A null
     * value contributes key= with nothing after it.
     */
    private static String computeSignature(final Map<String, String> parameters, Context context) {
		List<String> paramList = new ArrayList<String>();

		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			paramList.add(entry.getKey());
		}

		StringBuilder builder = new StringBuilder();
		// This is natural String order by UTF-16 code unit: uppercase letters sort before '_',
		// which sorts before lowercase letters.
		Collections.sort(paramList);
        for (String key : paramList) {
            builder.append(String.valueOf(key));
			builder.append('=');
			builder.append(nullToEmpty(parameters.get(key)));
		}

        return Encode.encodeMD5(builder.toString(), context);
	}

	/**
	 * 为请求设置服务器约定的header参数
	 */
	public void addCommonHeaders(final HttpUriRequest request) {
		// setHeader replaces any header of the same name already on the request. The map is a
		// HashMap, so the order in which headers are set is not fixed.
		Map<String, String> headers = buildCommonHeaders();
        for (String key : headers.keySet()) {
			request.setHeader(key, headers.get(key));
		}
	}

	/**
	 * 构建服务器约定的header参数
	 */
	public static Map<String, String> buildCommonHeaders() {
		// Values are read from CytavoApp's static fields at call time, so every request carries
		// the state current when it is built.
		Map<String, String> headers = new HashMap<String, String>();

		headers.put(PARAM_VERSION, CytavoApp.macAddress);
		headers.put(PARAM_PROTOCOL_VERSION, CytavoApp.deviceCode);
		headers.put(PARAM_IMEI, CytavoApp.channel);
		headers.put(PARAM_PLATFORM, CytavoApp.osVersion);
		headers.put(PARAM_AGENT, CytavoApp.deviceModel);
		headers.put(PARAM_SCREEN_SIZE, CytavoApp.screenSize);
		headers.put(PARAM_CHANNEL, CytavoApp.appChannel);
		headers.put(PARAM_IMSI, CytavoApp.networkType);
		headers.put(PARAM_NETWORK_TYPE, CytavoApp.deviceName);
		headers.put(PARAM_USER_ID, CytavoApp.getCurrentUserId());
		// Latitude and longitude are joined by '*', for example "31.2*121.5".
		headers.put(PARAM_LBS, CytavoApp.latitude+"*"+CytavoApp.longitude);
		String agent = System.getProperty("http.agent");
		// The User-Agent prefixes the system http.agent property, which is appended as-is, even
		// when it is null.
		headers.put("User-Agent", "djZL/" +CytavoApp.macAddress + " " + agent);

		// 获取activity trace
		headers.put("requestClassName", ActivityStack.getInstance().getPageNames());
		
		headers.put(PARAM_IDENTITY, String.valueOf(CytavoApp.getInstance().getIdentity()));
		
		return headers;
	}

	private static byte[] readResponseBody(final HttpResponse response) throws NetworkException {
		InputStream inStream = null;
		ByteArrayOutputStream dataStream = null;
		byte buf[] = new byte[512];
		int bytesRead = 0;
		byte[] responseData = null;
		try {
			final HttpEntity entity = response.getEntity();
			inStream = entity.getContent();
			dataStream = new ByteArrayOutputStream();

			// Only the first Content-Encoding header is examined. The match is a case-insensitive
			// substring, so "x-gzip" also triggers inflation.
			Header contentEncoding = response.getFirstHeader("Content-Encoding");

			if (contentEncoding != null
					&& contentEncoding.getValue().toLowerCase(Locale.getDefault()).indexOf("gzip") > -1) {
				inStream = new GZIPInputStream(inStream);
			}

			// Copies the body in 512-byte chunks until end of stream into an in-memory buffer, so
			// the whole body is held in memory.
			while ((bytesRead = inStream.read(buf)) != -1) {
				dataStream.write(buf, 0, bytesRead);
			}
			responseData = dataStream.toByteArray();
			return responseData;
		} catch (final IllegalStateException e) {
			CrashHandler.saveCrashLog(e);
			throw new NetworkException(e);
		} catch (final IOException e) {
			CrashHandler.saveCrashLog(e);
			throw new NetworkException(e);
		} finally {
			// Closing the outer stream also closes the entity stream when it is wrapped in
			// GZIPInputStream. This runs on failure too.
			CloseUtils.closeQuietly(inStream);
		}
	}

	/**
	 * 拼接请求参数，名为param的参数值先做Base64编码
	 * 
	 * @param params
	 * @return
	 */
	public static String buildQueryString(final List<NameValuePair> params) {
		// A null or empty list gives "". Pairs are joined with '&' in list order, and names and
		// values are URL-encoded with the platform default encoding, for example a="x y", b="1&2"
		// gives "a=x+y&b=1%262".
		if (params != null && params.size() != 0) {
			StringBuilder buf = new StringBuilder();
			boolean first = true;
			for (int i = 0; i < params.size(); i++) {
				if (first) {
					first = false;
				} else {
					buf.append("&");
				}

				NameValuePair pair = params.get(i);

				// Only the exact, case-sensitive name "param" gets Base64 encoding before URL
				// encoding.
				if ("param".equals(pair.getName())) {
					String v = pair.getValue();
					// getBytes uses the platform default charset.
					byte[] encodeData = v.getBytes();
					String result = Base64Util.encode(encodeData);
					result = URLEncoder.encode(result);
					buf.append(URLEncoder.encode(pair.getName()) + "=" + result);
				} else {
					buf.append(URLEncoder.encode(pair.getName()) + "=" + URLEncoder.encode(pair.getValue()));
				}
			}

			return buf.toString();
		}
		return "";
	}

	/**
	 * 
	 * @description 根据url，启动get请求，返回数据
	 * @param url
	 * @return
	 * @throws NetworkException
	 */
	public byte[] get(final String url) throws NetworkException {
		HttpClient client = null;
		try {
			HttpGet request = new HttpGet(url);
			addCommonHeaders(request);

			client = createHttpClient();
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			LogUtil.logInfo(TAG, "statusCode : " + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				return readResponseBody(response);
			} else {
				// This is thrown inside the try, so the catch below wraps it again. The outer
				// exception keeps statusCode -1, and the HTTP code is on its cause.
				throw new NetworkException(statusCode);
			}
		} catch (final Exception ex) {
			CrashHandler.saveCrashLog(ex);
			throw new NetworkException(ex);
		} finally {
			if (client != null) {
				// Shutting down closes the client's pooled connections; every call to get builds a
				// new client.
				client.getConnectionManager().shutdown();
			}
		}
	}

    /**
     * 获取网络网络类型
     *
     * @param context
     * @return
     */
    public static int getNetworkType(final Context context) {
        // Stays 0 when there is no active network, when a mobile network gives no extra info, and
        // for network types other than Wi-Fi and mobile.
        int type = 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return CODE_1;
            }
            // 根据接入点名称判断
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile networks the extra info is the access point name that selects the
                // code below.
                String proxyStr = info.getExtraInfo();
                if (proxyStr != null && !"".equals(proxyStr)) {
                    // Lowercased so that, for example, "CMWAP" still matches "cmwap".
                    proxyStr = proxyStr.toLowerCase(Locale.getDefault());
                    LogUtil.logInfo(TAG, "extraInfo = " + proxyStr);

                    // 网络判断
                    if (proxyStr.equals("cmwap")) {
                        type = CODE_4;
                    } else if (proxyStr.equals("uniwap")) {
                        type = CODE_5;
                    } else if (proxyStr.equals("3gwap")) {
                        type = CODE_7;
                    } else if (proxyStr.equals("ctwap")) {
                        type = CODE_6;
                    } else {
                        // Any other non-empty access point name counts as type 3, which gets no
                        // proxy.
                        type = CODE_3;
                    }
                }
            }
        }
        return type;
    }
}
