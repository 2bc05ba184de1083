package id.co.pritedex.arinaspg.apis;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import id.co.pritedex.arinaspg.utils.PrefsUtil;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instance for ApiEndPoint. Bodies come back as plain strings, the stored
 * "user_token" preference goes out as a bearer token, and callbacks run on the main looper. The
 * base URL is the system property "arinaspg.api.url", by default http://127.0.0.1:8787/.
 */
public class ApiClient {

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read on every request, so a login or logout takes effect at once.
                    String token = PrefsUtil.getInstance().getStringState("user_token", "");
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("arinaspg.api.url", "http://127.0.0.1:8787/"))
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Retrofit posts to the main thread by itself only on Dalvik; this keeps callbacks
                // on the main looper elsewhere too (e.g. under Robolectric).
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mainHandler.post(runnable);
                    }
                })
                .build();
    }
}
