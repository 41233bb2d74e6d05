/*
 * Supplies the networking objects for the graph: one Gson, one logging interceptor, a Retrofit
 * client built on them against the constructor's URL, and the REST service created from that
 * Retrofit. Response bodies pass first through NullOnEmptyConverterFactory, then through the Gson
 * converter.
 */
package co.quaneren.hamkelasi.di.module;

import android.content.pm.ApplicationInfo;

import co.quaneren.hamkelasi.MyApplication;
import co.quaneren.hamkelasi.data.remote.RetrofitServiceInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger module to provide all dependencies issued from Network operations
 *
 */
@Module
public class NetworkModule {

    /**
     * Base URL for every Retrofit built here; Retrofit rejects it with an IllegalArgumentException
     * if it is not a valid HTTP URL or does not end in a slash.
     */
    private String httpUrlPath;

    public NetworkModule(String httpUrlPath) {
        this.httpUrlPath = httpUrlPath;
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        // Plain Gson with default settings, the one instance shared by Retrofit and the
        // preferences helper.
        return new GsonBuilder().create();
    }

    @Provides
    public Retrofit provideRetrofit(Gson gson, HttpLoggingInterceptor logger) {

        // The logger is the shared singleton, so this level applies to every client using it; BODY
        // logs full request and response bodies, tokens and passwords included, so only a
        // debuggable build logs them.
        boolean debuggable = (MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logger.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Connect, write and read each time out after 30 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logger)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Retrofit asks converter factories in the order they were added, so the empty-body check
        // must come before Gson, which would otherwise try to parse an empty body.
        return new Retrofit.Builder()
                .baseUrl(httpUrlPath)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    @Provides
    @Singleton
    public RetrofitServiceInterface provideRetrofitServiceInterface(Retrofit retrofit) {
        return retrofit.create(RetrofitServiceInterface.class);
    }

    @Provides
    @Singleton
    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    // Returns null instead of failing to parse when the response body is empty
    public class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory and returns the next one that accepts
            // the type, here the Gson converter.
            Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> {
                // Only a declared length of zero maps to null; an unknown length, reported as -1,
                // still goes to Gson.
                if (body.contentLength() == 0) return null;
                return delegate.convert(body);
            };
        }
    }
}
