/*
 * Keeps the last known AppInfo in one named preference store, with one string key per field, so it
 * can be read back later, even in another session.
 */
package unnamed;

import android.content.Context;

import com.mall.common.bean.AppInfo;

public class LastAppInfoStore {
    /**
     * Never returns null: any field that was never saved comes back as an empty string.
     */
    public static AppInfo getLastAppInfo(Context context){
        PreferenceHelper pf=new PreferenceHelper(context,"elnodor_last_appinfo");
        AppInfo appInfo=new AppInfo();
        appInfo.setName(pf.getString("name",""));
        appInfo.setQRCodeUrl(pf.getString("qrCodeUrl",""));
        appInfo.setDownloadUrl(pf.getString("downloadUrl",""));
        appInfo.setDescription(pf.getString("description",""));
        appInfo.setDateCreated(pf.getString("dateCreated",""));
        return appInfo;
    }
    public static void saveLastAppInfo(Context context,AppInfo appInfo){
        // A null context or null app info is ignored, and the stored values stay unchanged.
        if(appInfo!=null&&context!=null){
            PreferenceHelper pf=new PreferenceHelper(context,"elnodor_last_appinfo");
            pf.putString("name",appInfo.getName());
            pf.putString("qrCodeUrl",appInfo.getQRCodeUrl());
            pf.putString("downloadUrl",appInfo.getDownloadUrl());
            pf.putString("description",appInfo.getDescription());
            pf.putString("dateCreated",appInfo.getDateCreated());

        }
    }
}
