/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it
 * writes the stack trace chain to a timestamped log file and fills one shared ExceptionInfo with
 * the error message, time, device details and log path. It then opens CrashReportActivity with
 * that info, finishes all activities and kills the process. init must run once with the
 * application context before any crash, because it supplies the context, the MallApplication cast
 * and the log directory that the crash path relies on.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mall.common.MallApplication;
import com.mall.common.bean.ExceptionInfo;
import com.mall.common.component.activity.CrashReportActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * 全局异常截获，保存错误日志
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Filled in stages during a crash: message and time in writeCrashLog, device fields in
     * collectDeviceInfo, and the log path in uncaughtException. It is the extra handed to the
     * report screen.
     */
    private ExceptionInfo exceptionInfo;
    private String logDirectory;//报错日志保存目录
    private Context context;
    private MallApplication application;
    private static CrashHandler instance;
    private CrashHandler() {
    }

    /**
     * 保存错误日志到本地
     */
    private String writeCrashLog(Throwable ex){
        // The trace of ex is printed first into an in-memory string, then the trace of each cause
        // in turn until getCause returns null, so all of them end up in one log text.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        // exceptionInfo must already exist here; uncaughtException creates it before calling this
        // method.
        this.exceptionInfo.setErrorMessage(ex.getMessage());
        this.exceptionInfo.setCrashTime(System.currentTimeMillis());
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String errorLog = result.toString();
        // Device details are gathered before the file is written, so they are set on the info
        // object even when writing fails and null is returned.
        collectDeviceInfo(context);
        try {
            long timestamp = System.currentTimeMillis();
            // The name uses the current time in milliseconds since the epoch, so a crash at 1000
            // ms gives crash-1000.log.
            String fileName = "crash-" + timestamp + ".log";
            // If the directory was never set, or is blank, it is worked out again here, which
            // needs the application stored by init.
            if(this.logDirectory==null|| "".equals(this.logDirectory.trim())){
                initLogDirectory();
            }
            File dir = new File(this.logDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File reportFile = new File(this.logDirectory, fileName);
            FileOutputStream trace = new FileOutputStream(reportFile);
            // The stream is closed in finally so the file handle is released even if the write
            // throws; that error still reaches the outer catch.
            try {
                trace.write(errorLog.toString().getBytes("utf-8"));
                trace.flush();
            } finally {
                trace.close();
            }
            // The full path returned here is what uncaughtException stores as the crash log path;
            // any failure above yields null instead.
            return this.logDirectory+ File.separator+fileName;
        }catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing report file...", e);
            return null;
        }
    }

    /**
     * Lazily creates the single instance on the first call; every caller shares its fields.
     */
    public static CrashHandler getInstance(){
        if(instance==null){
            instance=new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化日志目录
     */
    private void initLogDirectory(){
        // Logs go under the external storage root when it is mounted, otherwise under the app's
        // private files directory, in the same two-level subfolder either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.logDirectory = Environment.getExternalStorageDirectory().getPath() +
                    File.separator + "Examplestore" + File.separator +"crashLog";
        }else{
            this.logDirectory = application.getFilesDir().getAbsolutePath() +File.separator + "Examplestore"
                    + File.separator +"crashLog";
        }
    }

    /**
     * 初始化全局上下文对象
     *
     * @param context 一般传入的是Application
     */
    public void init(Context context) {
        // The context is kept to read package data and to start the report activity at crash time;
        // the cast throws ClassCastException unless the passed context is a MallApplication.
        this.context = context;
        this.application=(MallApplication)context;
        Thread.setDefaultUncaughtExceptionHandler(this);
        initLogDirectory();

    }

    /**
     * 收集错误设备信息
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // The info object is created when missing, so this method also works when called on its
        // own rather than from the crash path.
        if(this.exceptionInfo==null){
            this.exceptionInfo=new ExceptionInfo();
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            // The Android release string is recorded only when package info for this app is found;
            // a lookup failure is logged and the Build fields below are still read.
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                this.exceptionInfo.setSystem(android.os.Build.VERSION.RELEASE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "Error while collect package info", e);
        }
        // Build fields are matched by name through reflection; they are static, so get(null) reads
        // them, and a failure on one field is logged without stopping the loop.
        Field[] fields = android.os.Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.getName().equals("MANUFACTURER")) {			//手机厂家
                    this.exceptionInfo.setManufacturer(field.get(null).toString());
                }else if(field.getName().equals("RADIO")){				//基带版本
                    this.exceptionInfo.setRadio(field.get(null).toString());
                }else if(field.getName().equals("MODEL")) {                // 手机型号
                    this.exceptionInfo.setModel(field.get(null).toString());
                }
            } catch (Exception e) {
                Log.e("CrashHandler", "Error while collect crash info", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Created first so writeCrashLog can set fields on it.
        if(this.exceptionInfo==null){
            this.exceptionInfo= new ExceptionInfo();
        }
        ex.printStackTrace();
        // If writing fails, the path stored is null; anything else thrown here is swallowed so the
        // report screen still opens.
        try{
            String logFilePath=writeCrashLog(ex);
            this.exceptionInfo.setCrashLogPath(logFilePath);
        }catch(Exception e){
        }
            Intent intent = new Intent(context,CrashReportActivity.class);
            // NEW_TASK is required because the stored context is the application, not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exception",this.exceptionInfo);
            context.startActivity(intent);

        //关闭所有Activity，然后关闭程序
        AppManager.getInstance().finishAllActivities();
        // The process is ended right after the report activity has been requested; the exception
        // is not passed on to any previously installed handler.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

}
