/*
 * The application class named in the manifest. It builds the Retrofit ApiService once, on
 * ApiService.BaseUrl unless the Java system property "clinic.base.url" names another base URL, and
 * tells the screen that registered last when a request starts while the device is offline. The
 * screen is held weakly, so a finished screen is not kept alive.
 */
package com.oblavo.bikashraidas.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.oblavo.bikashraidas.api.ApiService;
import com.oblavo.bikashraidas.utils.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApp extends Application {

    private ApiService apiService;
    private WeakReference<InternetConnectionListener> mInternetConnectionListener = new WeakReference<>(null);

    public void setInternetConnectionListener(InternetConnectionListener listener) {
        mInternetConnectionListener = new WeakReference<>(listener);
    }

    public ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            InternetConnectionListener listener = mInternetConnectionListener.get();
                            if (!AppUtils.isOnline(getApplicationContext()) && listener != null) {
                                listener.onInternetUnavailable();
                            }
                            return chain.proceed(chain.request());
                        }
                    }).build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("clinic.base.url", ApiService.BaseUrl))
                    .client(client)
                    // Replies reach the screens on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
