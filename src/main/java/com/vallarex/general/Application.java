/*
 * Keeps the running application object, its context and a cached screen density in statics, and
 * creates cache directories at startup.
 */
package com.vallarex.general;

import android.content.Context;

import com.vallarex.framework.util.StorageUtil;

public class Application extends android.app.Application
{
      private static Application instance;

      private static Context context;
      private static float density = 0;

      public static Application getInstance()
      {
          return instance;
      }
      public static Context getContext()
      {
          return context;
      }

      public static float getDensity(){
          // Zero means not yet read; the first call fetches the density and later calls reuse it.
          if(density == 0){
              density = Application.getInstance().getResources().getDisplayMetrics().density;
          }
          return density;
      }

      public void initFramework(){
          StorageUtil.createCacheDirs(instance);
      }

      @Override
      public void onCreate()
      {
          context = getApplicationContext();
          super.onCreate();
          // Set before initFramework, which passes instance to createCacheDirs.
          instance = this;
          initFramework();
      }
}
