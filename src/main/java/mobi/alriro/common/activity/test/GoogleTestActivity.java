/*
 * A debug screen that ties buttons to Google Play billing, Google sign-in, hashing of the signing
 * certificate, and tests with files, fonts and drawing, logging most results through DebugLog.
 * onCreate configures sign-in, sets click handlers, sizes CollageConfig and takes the
 * BillingManager singleton. Billing state is shared through billingHelper: initBilling replaces it
 * with a connected instance, logPurchases and clearPurchases read it, and onDestroy releases it.
 * startSignIn needs configureSignIn to have run first, and the sign-in result comes back through
 * onActivityResult under request code 1000.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import lib.base.common.core.service.storage.AppPaths;

import app.billing.BillingManager2;
import app.billing.BillingManager;
import app.billing.PurchaseStore;

import midatix.github.com.base_libs.Utils.DebugLog;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.view.RoundImageView;
import mobi.alriro.module_collage.config.CollageConfig;

public class GoogleTestActivity extends Activity{

    private BillingManager billingHelper;


    private Dialog dialog;

    /**
     * Pixel size of the date sticker bitmap; both text lines are centred at bitmapWidth/2, that is
     * x = 111.
     */
    int bitmapWidth =222;
    int bitmapHeight =293;
    /**
     * Filled with one sample TextView per distinct font file by loadFontViews; assigned in
     * onCreate, so that method must not run earlier.
     */
    LinearLayout fontContainer;

    EditText editText;
    TextView textView;

    /**
     * The null check lets callers dismiss without knowing whether a dialog was ever shown.
     */
    private void dismissDialog(){
        if (this.dialog != null){
            this.dialog.dismiss();
        }
    }

    private void initBilling(){
        /**
         * 作为监控被观察者  观察谷歌商城订单
         */
        BillingManager billingMa = BillingManager.getInstance();
        // The listener is registered before connect so that purchase callbacks arriving after
        // connection reach it.
        billingMa.init(this, new OnMyGoogleBillingListener());
        BillingManager billMa = billingMa.connect(this);
        // This replaces the reference onCreate took from getInstance with the connected manager.
        this.billingHelper = billMa;
    }

    /**
     * 谷歌支付回调
     */
    private final class OnMyGoogleBillingListener extends BillingManager2 {

        @Override
        public boolean verifyPurchase(Purchase purchase, boolean isValidityCheckEnabled) {

            // Ad removal is recorded only when validity checking is enabled and the purchase is
            // the no-ads product; every path returns false.
            if (isValidityCheckEnabled && PurchaseStore.isNoAdsPurchase(purchase)) {
                PreferenceUtil.putBoolean(GoogleTestActivity.this.getBaseContext(), PreferenceUtil.Key.ISBUY_AD, true);
                AppState.isAdRemoved = true;
            }
            return false;
        }

        @Override
        public void onConsumeResponse(String sku, boolean success){
            if (success) {
                DebugLog.log("消耗商品成功:"+sku);
            }
        }

    }

    /**
     * Produces upper-case, colon-separated pairs, e.g. {10, -1} gives "0A:FF".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // A negative byte is sign-extended, so -1 yields "ffffffff"; the trimming below
            // handles that.
            String hex = Integer.toHexString(bytes[i]);
            int len = hex.length();

            // Single digits are left-padded, so 10 ("a") becomes "0a".
            if (len == 1) {
                hex = "0" + hex;
            }

            // Keeps the last two characters, so "ffffffff" becomes "ff" (later "FF").
            if (len > 2) {
                hex = hex.substring(len - 2, len);
            }

            sb.append(hex.toUpperCase());

            // No colon follows the last byte.
            if (i < (bytes.length - 1)) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * 清楚商品消费
     */
    private void clearPurchases(){
        List<Purchase> inListPurchases = this.billingHelper.getPurchases(this);
        // A null list returns before the local flags below are reset, so they are reset only after
        // a list was read.
        if (inListPurchases==null) return;
        DebugLog.log("购买消费数量："+inListPurchases.size());
        for (Purchase s : inListPurchases){
            DebugLog.log(s.getPurchaseToken());
            DebugLog.log("购买消费单个："+s.getOrderId());
            // Each purchase is consumed by its token; the outcome is reported through
            // onConsumeResponse.
            this.billingHelper.consume(this,s.getPurchaseToken());
        }

        // Ad-removal state is cleared in three places (the store, preferences and AppState) so
        // that they agree.
        PurchaseStore.saveShowAd(false);
        PreferenceUtil.putBoolean(this.getBaseContext(), PreferenceUtil.Key.ISBUY_AD, false);
        AppState.isAdRemoved = false;
        // Also clears the stored local buy state for each SKU in BillingManager.skus.
        for (int i = 0; i < BillingManager.skus.length; i++) {
            PurchaseStore.saveLocalBuyState(false,this.getBaseContext(), BillingManager.skus[i]);
        }

    }


    private void drawDateSticker(){
        // ARGB_8888 keeps alpha, so the corners outside the rounded rectangle stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();

        p.setColor(Color.parseColor("#ffffff"));
        p.setAntiAlias(true);

        RectF rf = new RectF(0,0,bitmapWidth,bitmapHeight);

        // A white card covering the whole bitmap with a corner radius of 40 px.
        canvas.drawRoundRect(rf,40,40,p);



        // The paint is reset so that the white fill colour does not carry over into the text
        // settings.
        p.reset();
        // 构造一个cal对象，自动从系统中获取时间对象
        Calendar cal = Calendar.getInstance();
        String value = "";
        // 获取日
        int day = cal.get(Calendar.DATE);
        // The day is zero-padded to two digits: day 7 gives "07", day 12 gives "12".
        if(day > 9){
            value = String.valueOf(day);
        }else {
            value = "0" + String.valueOf(day);
        }
        // 获取星期
        String week = "";
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        switch (weekday){
            case Calendar.MONDAY:
                week = "MON";
                break;
            case Calendar.TUESDAY:
                week = "TUES";
                break;
            case Calendar.WEDNESDAY:
                week = "WED";
                break;
            case Calendar.THURSDAY:
                week = "THUR";
                break;
            case Calendar.FRIDAY:
                week = "FRI";
                break;
            case Calendar.SATURDAY:
                week = "SAT";
                break;
            case Calendar.SUNDAY:
                week = "SUN";
                break;
        }
        // The font is the shared AppState.typeface; the day uses 120 px on baseline y = 149 and
        // the weekday uses 52 px on y = 250.
        Typeface typeface = AppState.typeface;
        p.setTypeface(typeface);
        p.setColor(Color.parseColor("#fff22d5b"));
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(120);
        p.setAntiAlias(true);
        canvas.drawText(value,bitmapWidth/2,149,p);

        p.setTextSize(52);
        p.setColor(Color.parseColor("#ff000000"));
        canvas.drawText(week,bitmapWidth/2,250,p);
    }

    private void loadFontViews(){

        File sdroot = Environment.getExternalStorageDirectory();
        List<File> flist = new ArrayList<File>();
        List<String>nameList = new ArrayList<>();

        // Walks the whole external storage tree, so the time taken grows with the number of files.
        collectFontFiles(sdroot, flist);


        for (File f : flist) {
            TextView tv ;
            try {
                // The name after the last "/" is the dedup key: "a.ttf" in two folders adds only
                // one view.
                String fstr[] = f.getAbsoluteFile().toString().split("/");
                String fName = fstr[fstr.length-1];
                if (!nameList.contains(fName)){
                    tv =new TextView(this);
                    tv.setTypeface(Typeface.createFromFile(f));

                    tv.setTextColor(Color.WHITE);
                    // setTextSize takes scaled pixels by default, so the density factor is applied
                    // on top of that scaling.
                    tv.setTextSize(AppState.density * 12);
                    tv.setText("hello  你好啊");


                    fontContainer.addView(tv);
                    nameList.add(fName);
                    DebugLog.log(""+ fName);
                }

            } catch (Exception e) {
                // A font that fails to load skips only that file; the loop carries on.
                e.printStackTrace();
            }
        }

    }

    private void initRoundImageView(){
        RoundImageView rc = (RoundImageView) this.findViewById(ViewIds.roundimg);
    }

    /**
     * Appends every .otf or .ttf file found at any depth under root; directories are followed
     * recursively.
     */
    public void collectFontFiles(File root, List<File> flist){
        // 获取file目录下的所有文件及文件夹(目录)
        File[] files=root.listFiles();
        // listFiles returns null for unreadable paths or non-directories, which ends this branch.
        if (files==null) return;
        for (File file:files){ // 遍历
            if(file.isDirectory()){
                collectFontFiles(file,flist);
            }else if(file.getName().endsWith(".otf")||file.getName().endsWith(".ttf")){
                flist.add(file);
            }
        }
    }

    /**
     * 获取sha1
     */
    public static String getSignatureSha1(Context context) {
        // 获取当前应用程序的包管理器
        final PackageManager pm = context.getPackageManager();
        // 获取当前应用程序的包名
        String packageName = context.getPackageName();
        // Flow: read package signatures, decode the first one as an X.509 certificate, take the
        // SHA-1 of its encoding, then format it with bytesToHex.
        PackageInfo packageinfo = null;

        String signatureCode = null;
        try {
            // 通过包管理器获取包的信息
            packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            DebugLog.log(packageinfo.applicationInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获取应用包信息中的所有签名信息
        byte[] signatures = packageinfo.signatures[0].toByteArray();
        // The certificate is parsed from the raw signature bytes.
        InputStream is = new ByteArrayInputStream(signatures);
        // 创建CertificateFactory类实例X.509
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        // 通过生成的CertificateFactory实例获取数字证书对象
        X509Certificate cert = null;
        try {
            cert = (X509Certificate) certFactory.generateCertificate(is);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            // The result has the form "AB:CD:…", 20 colon-separated pairs for SHA-1.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // 计算并获取证书对象的散列值
            signatureCode = bytesToHex(md.digest(cert.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return signatureCode;
    }

    private void logPurchases(){
        //检测购买状态
        List<Purchase> purchases =   billingHelper.getPurchases(this);
        List<Purchase> subscriptions = billingHelper.getSubscriptions(this);
        // One-off purchases and subscriptions are fetched separately, and each list is
        // null-checked.
        if (purchases != null){
            for (Purchase p : purchases){
                DebugLog.log("购买单个："+p.getOrderId());
            }
        }
        if (subscriptions != null){
            for (Purchase p : subscriptions){
                DebugLog.log("购买订阅："+p.getOrderId());
            }
        }

    }

    /**
     * Set by configureSignIn in onCreate; startSignIn depends on it.
     */
    private GoogleSignInClient signInClient;

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // On failure the ApiException status code is logged; nothing further is done with a
            // success here.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // lease refer to the GoogleSignInStatusCodes class reference for more information.

            DebugLog.logWithTag("testActivity" ,"signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void configureSignIn() {
        // Asks for the default sign-in plus email and profile.
        GoogleSignInOptions.Builder gb = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gb.requestEmail();
        gb.requestProfile();
        GoogleSignInOptions gso = gb.build();
        signInClient = GoogleSignIn.getClient(this, gso);
    }

    private void startSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        // Request code 1000 must match the check in onActivityResult.
        startActivityForResult(signInIntent, 1000);
    }

    /**
     * With deleteSelf false, the directory's contents are removed but the directory itself stays.
     * Children are deleted first so that a directory is empty when its own delete is tried. A
     * directory is deleted only if nothing remains inside it. An empty path does nothing, and any
     * exception stops the walk silently.
     */
    public void deleteRecursively(String path, boolean deleteSelf) {
        if(!TextUtils.isEmpty(path)) {
            try{
                File dirs = new File(path);
                if (dirs.isDirectory()) {
                    File[] files = dirs.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteSelf) {

                    if (!dirs.isDirectory()) {
                        dirs.delete();
                    } else {
                        if (dirs.listFiles().length == 0) {
                            dirs.delete();
                        }
                    }
                }
            } catch ( Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 1000) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Only results for request code 1000 are handed to the sign-in handler.
            handleSignInResult(task);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_google_test);
        //配置谷歌
        configureSignIn();

        // Billing is connected only when this button is pressed; the other billing buttons use
        // whatever billingHelper holds at that time.
        findViewById(ViewIds.billingbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initBilling();
            }
        });
        findViewById(ViewIds.getbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logPurchases();
            }
        });

        findViewById(ViewIds.loginbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignIn();
            }
        });
        findViewById(ViewIds.getinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.log(getSignatureSha1(GoogleTestActivity.this));
            }
        });

        findViewById(ViewIds.online_sticker_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the names of the files in this folder without their extensions.
                File f = new File(AppPaths.rootDir + "/photocollage/new/");
                DebugLog.log("文件存在吗？");
                String str = "";
                if (f.exists()){
                    File[] fs = f.listFiles();
                    // A null from listFiles (unreadable path) ends the loop without an error.
                    for (int i = 0;fs != null && i<fs.length;i++){//遍历目录下所有文件
                        File one = fs[i];
                        String name = one.getName();
                        // Cuts at the first dot: "a.png" and "b.tar.gz" give "a,b,", and a name
                        // with no dot is kept whole.
                        int dot = name.indexOf(".");
                        str  += dot < 0 ? name : name.substring(0,dot);
                        str += ",";
                    }
                }
                DebugLog.log("str:"+str);



            }
        });
        findViewById(ViewIds.deleteBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPurchases();
            }
        });
        findViewById(ViewIds.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(ViewIds.findsomething).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadFontViews();
            }
        });


        findViewById(ViewIds.down_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GoogleTestActivity.this,testDownloadActivity.class));

            }
        });

        findViewById(ViewIds.mediaplay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GoogleTestActivity.this,TestMediaPlayActivity.class));

            }
        });

        RelativeLayout rl = (RelativeLayout) findViewById(ViewIds.testrl);

        // The cast applies to the density before the multiply, so a scale of 2.75 gives 2 * 360 =
        // 720.
        float width = (int) AppState.density * 360;
        // A square size is set, then init is called with the application object.
        CollageConfig.setSize(width,width);
        CollageConfig.init(this.getApplication());

        findViewById(ViewIds.roundimgbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRoundImageView();
            }
        });



        // Gives the billing buttons and onDestroy a reference before initBilling has been called.
        billingHelper = BillingManager.getInstance();

        findViewById(ViewIds.testframer).setOnClickListener((v) ->{

        });


        findViewById(ViewIds.datesticker).setOnClickListener((v) ->{
            drawDateSticker();
        });


        findViewById(ViewIds.facebook).setOnClickListener((v) ->{

        });


        findViewById(ViewIds.google).setOnClickListener((v) ->{

        });


        findViewById(ViewIds.logbt).setOnClickListener((v) ->{
            startActivity(new Intent(GoogleTestActivity.this,testLogActivity.class));
        });
        findViewById(ViewIds.del_log).setOnClickListener((v) ->{
            FileUtils.deleteFile(AppPaths.rootDir + "/photocollage//.log");
        });



        findViewById(ViewIds.remove_sd).setOnClickListener((v) ->{
            try{
                DebugLog.log("开始删除");
                // deleteSelf is true, so the photocollage directory itself is removed as well if
                // it ends up empty.
                deleteRecursively(AppPaths.rootDir+"/photocollage/",true);
                // Sleeps for one second on the calling click thread before showing the toast.
                Thread.sleep(1000);
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                dismissDialog();
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        findViewById(ViewIds.teststars).setOnClickListener((v) ->{
            startActivity(new Intent(GoogleTestActivity.this,TestStarsActivity.class));
        });
        findViewById(ViewIds.testSVG).setOnClickListener((v) ->{
            startActivity(new Intent(GoogleTestActivity.this,TestSvgPathActivity.class));
        });
        findViewById(ViewIds.testcanvas).setOnClickListener((v) ->{
            startActivity(new Intent(GoogleTestActivity.this,TestCanvasActivity.class));
        });
        fontContainer = findViewById(ViewIds.texttypell);
        initRoundImageView();

        editText = findViewById(ViewIds.edittext);
        textView = findViewById(ViewIds.mytv);

        // Copies the input into the TextView, then throws and catches a NullPointerException only
        // to print a stack trace.
        findViewById(ViewIds.etbt).setOnClickListener((v) ->{
            DebugLog.log(editText.getText());
            textView.setText(editText.getText());
            try{
                throw new NullPointerException();
            }catch (NullPointerException e){
                e.printStackTrace();
            }


        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton is released only if a reference was obtained.
        if (billingHelper != null){
            BillingManager.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
