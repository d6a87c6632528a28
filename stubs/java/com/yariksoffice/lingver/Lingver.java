package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Stand-in for the Lingver library, which no registry here serves: it makes the given locale the
 * app's default and sets it on the context's configuration.
 */
public class Lingver {

    private static Lingver instance;

    public static Lingver init(Application application, Locale locale) {
        instance = new Lingver();
        instance.setLocale(application, locale);
        return instance;
    }

    public static Lingver getInstance() {
        return instance;
    }

    public void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
