/*
 * Sends the app's HTTP requests through the xUtils client and delivers results back through
 * XCallBack on the main thread. Each of get, post and upLoadFile builds RequestParams from
 * BASE_URL plus a path, attaches the same device and session headers, and wraps the JSON
 * parameters with setData into a data/is_enc/is_sign envelope. That envelope is signed and
 * encrypted by native code for get and post, and left plain for uploads. Replies are unwrapped in
 * the reverse order: decrypt, then strip the signed wrapper, then read code, msg and data. Only
 * the success code reaches onResponse; all other outcomes reach Error, and two session codes also
 * wipe the stored login and open the login screen.
 */
package com.meltatia.app.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.meltatia.app.WtApplocation;
import com.meltatia.app.bean.EventBusMessBean;
import com.meltatia.app.constant.Constant;
import com.meltatia.app.ui.setting.FalseLoginActivity;
import com.meltatia.app.util.DeviceUtil;
import com.meltatia.app.util.MyLog;
import com.meltatia.app.util.SharedpreferencesUtil;
import com.meltatia.app.util.StrUtil;
import com.privorix.libear.jniutil.NdkJniNativeUtil;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * xutils工具类
 */

public class Xutils {

    /**
     * Callback contract for every request in this class. onResponse receives msg and the data
     * string, and only for the success code. Error receives either the server's code and msg, or a
     * negative transport code: -1001 for a timeout, -1002 for a lost connection, -1003 for
     * anything else. Both are invoked through the shared main-looper handler.
     */
    public interface XCallBack {
        void onResponse(String msg,String result);
        void Error(int code, String msg);
    }


    /**
     * Adds progress, file-result and finish hooks on top of the string callbacks of XCallBack.
     */
    public interface XDownLoadCallBack extends XCallBack {
        void onLoading(long total, long current, boolean isDownloading);
        void onResponse(File result) ;
        void onFinished();
    }

    /**
     * Callers pass only a path, which is appended directly to this prefix. For example,
     * "user/info" gives BASE_URL + "user/info", so a path should not start with another slash.
     */
    public static final String BASE_URL = "https://api.bike-vendor.example/v1/";

    /**
     * volatile so that the unlocked read in getInstance sees a fully built object, including the
     * handler set by its field initializer.
     */
    private static volatile Xutils instance = null;

    private ImageOptions options;

    private Xutils() {}

    /**
     * Lazily creates the single shared instance with double-checked locking. The outer null check
     * skips the lock once the instance exists. The inner check stops two threads that both passed
     * the outer check from each building one.
     */
    public static Xutils getInstance() {
        if (instance == null) {
            synchronized (Xutils.class) {
                if (instance == null) {
                    instance = new Xutils();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whatever thread the xUtils callback itself arrived on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    //请求数据签名及加密
    public String setData(String url,int is_enc,int is_sign, JSONObject params)
    {


        // Builds the request envelope as JSON text with the fields data, is_enc and is_sign. With
        // is_sign 1, data first becomes a wrapper holding the parameters as text plus a timestamp,
        // a nonce and a native MD5 sign. With is_enc 1, that text (the wrapper or the raw
        // parameters) is passed through native AES and stored as a string. The url argument is
        // only logged.
        JSONObject jsondata = new JSONObject();
        JSONObject jsonMD5;
        JSONObject jsonParam = null; //要提交的加密后数据
        try {
            MyLog.e("URL="+url);
            MyLog.e("原始参数数据：="+params.toString());
            if (is_sign==1) {
                //数据处理
                jsonMD5 = new JSONObject();
                // The parameters are stored as their JSON text, not as a nested object, so the
                // signed string below covers exactly this serialization.
                jsonMD5.put("data",params.toString());
                // Seconds since the epoch: getTime returns milliseconds and integer division drops
                // the remainder, so 12345678 ms becomes 12345.
                jsonMD5.put("timestamp",new Date().getTime()/1000);
                // Math.random is in [0,1), so r*9+1 is in [1,10), and multiplying by 100000 gives
                // [100000,1000000). The int cast truncates this to 100000..999999, always six
                // digits. For r = 0.5: (4.5 + 1) * 100000 = 550000.
                int rand = (int) ((Math.random() * 9 + 1) * 100000);//六位随机数
                jsonMD5.put("nonce",rand+"");
                // The sign input is the three values joined with no separator. getString turns the
                // numeric timestamp into text. For example, data {"a":1}, timestamp 12345 and
                // nonce 550000 give {"a":1}12345550000. Changing the order or the formatting of
                // any part changes the digest.
                String smd5 = jsonMD5.getString("data") + jsonMD5.getString("timestamp") + jsonMD5.getString("nonce");
                // The digest comes from native code, given the joined string and the current
                // activity. After this the wrapper holds data, timestamp, nonce and sign.
                jsonMD5.put("sign", NdkJniNativeUtil.stringMD5(smd5, WtApplocation.mActivity));
                MyLog.e("MD5后数据：="+jsonMD5.toString());
                if (is_enc==1) {
                    MyLog.e("AES前数据：="+jsonMD5.toString());
                    // The wrapper text is turned into bytes with the platform default charset and
                    // encrypted natively. The returned bytes become a String the same way, and
                    // that string is stored as the data value.
                    String aesdata = new String(NdkJniNativeUtil.stringAESEncode(jsonMD5.toString().getBytes(), WtApplocation.mActivity));
                    MyLog.e("AES数据：="+aesdata);
                    jsondata.put("data",aesdata);
                    MyLog.e("AES后数据：="+jsondata.toString());
                }else {
                    MyLog.e("不AES后数据：="+jsonMD5.toString());
                    // Signed but not encrypted: data carries the wrapper's JSON text, so the
                    // receiver gets JSON nested inside a string.
                    jsondata.put("data",jsonMD5.toString());
                }
            } else {
                // The unsigned branch makes the same encryption choice, but applies it to the raw
                // parameter text, with no timestamp, nonce or sign.
                if (is_enc==1) {
                    MyLog.e("AES前数据：="+params.toString());
                    String aesdata = new String(NdkJniNativeUtil.stringAESEncode(params.toString().getBytes(), WtApplocation.mActivity));
                    MyLog.e("AES数据：="+aesdata);
                    jsondata.put("data",aesdata);
                    MyLog.e("AES后数据：="+jsondata.toString());
                }else {
                    MyLog.e("不AES后数据：="+params.toString());
                    jsondata.put("data",params.toString());
                }

            }

            // The flags are echoed as given, so the receiver undoes the steps in order: decrypt
            // when is_enc is 1, then unwrap when is_sign is 1. A value other than 1 takes the same
            // path as 0 above, but is still echoed unchanged.
            jsondata.put("is_enc",is_enc);
            jsondata.put("is_sign",is_sign);

            jsonParam = jsondata;//要提交的加密后数据

            MyLog.e("加密后完整数据：="+jsonParam.toString());
        } catch (Exception e) {
            // A failure in any step above, such as a JSON error or a native call, drops both
            // signing and encryption. The envelope is rebuilt with both flags set to 0 and the raw
            // parameter text.
            MyLog.e("传入服务器数据出现错误"+e.toString());
            jsonParam = null;
            try {
                // A fresh object is assigned before anything in this block can throw, so jsonParam
                // is never null when it is returned below, even if a put fails.
                jsonParam = new JSONObject();
                jsonParam.put("is_enc",0);
                jsonParam.put("is_sign",0);
                jsonParam.put("data",params.toString());
            }catch (Exception e2)
            {}
        }

        return jsonParam.toString();
    }


    /**
     * 从网络获取数据(get)
     */
    public void get(String url,int is_enc,int is_sign, JSONObject params, final XCallBack callBack) {
        // The full URL is the base plus the path. The five headers below are attached in the same
        // way by post and upLoadFile.
        RequestParams entity = new RequestParams(BASE_URL + url);
        // The platform's factory checks the server's certificate; xUtils' own trusts any.
        entity.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        // The token held by the application object. It is cleared when a reply carries 1005 or
        // HTTP_CODE_1003, so requests after that carry the cleared value.
        entity.addHeader("access-token", WtApplocation.getInstance().getToken());
        entity.addHeader("version-code", DeviceUtil.getVersionCode(WtApplocation.mActivity));
        entity.addHeader("device-id", DeviceUtil.getDeviceId(WtApplocation.mActivity));
        entity.addHeader("channel", DeviceUtil.getChannel(WtApplocation.mActivity));
        entity.addHeader("os", "andr");

        // The token header is logged with a fixed mask rather than its value, unlike the other
        // headers logged below.
        MyLog.e("公参="+"access-token=","***");
        MyLog.e("公参="+"version-code",DeviceUtil.getVersionCode(WtApplocation.mActivity));
        MyLog.e("公参="+"device-id",DeviceUtil.getDeviceId(WtApplocation.mActivity));
        MyLog.e("公参="+"channel",DeviceUtil.getChannel(WtApplocation.mActivity));
        MyLog.e("公参="+"os","andr");

        //请求数据总是签名并加密
        String param = setData(url,1,1,params);
        // The body field is added only when setData returns non-empty text. Because setData has
        // its own fallback, it normally returns an envelope.
        if (!StrUtil.isEmpty(param))
        {
            // The whole envelope travels as one body field named param.
            entity.addBodyParameter("param", param);

        }

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                // Unwraps the reply in the reverse order of setData. First the outer envelope is
                // read. Then data is decrypted if is_enc is 1. Then the signed wrapper is removed
                // if is_sign is 1. What remains is the body JSON with code, msg and data.
                Gson gs = new Gson();

                String realJson;
                // The outer reply has the same shape as the request envelope: a data string plus
                // the is_enc and is_sign flags.
                HttpResultAES httpAESResultStatus = gs.fromJson(json,  HttpResultAES.class);
                //AES解密
                if (httpAESResultStatus.getIs_enc()==1) {
                    // Decryption mirrors setData: the data string goes to default-charset bytes,
                    // through the native decoder, and back to a String.
                    realJson = new String(NdkJniNativeUtil.stringAESDecode(httpAESResultStatus.getData().getBytes(), WtApplocation.mActivity));
                }else {
                    realJson = httpAESResultStatus.getData();
                }


                //签名数据解包
                if (httpAESResultStatus.getIs_sign()==1) {
                    // The signed wrapper's data field holds the body JSON as text, so only that
                    // field is carried forward.
                    HttpResultMD5 httpMD5ResultStatus = gs.fromJson(realJson,  HttpResultMD5.class);
                    realJson = httpMD5ResultStatus.getData();
                }

                // If realJson is not valid JSON, or lacks code or msg, the catch only logs.
                // httpResult then keeps whatever values HttpResult starts with, and the code chain
                // below still runs on them.
                HttpResult httpResult = new HttpResult();
                //主题数据
                try {
                    JSONObject jsonObject = new JSONObject(realJson);
                    httpResult.setCode(jsonObject.getInt("code"));
                    httpResult.setMsg(jsonObject.getString("msg"));
                    // optString yields an empty string when data is missing, and returns a nested
                    // object or array as its JSON text. Callers therefore always receive data as a
                    // string to parse themselves.
                    httpResult.setData(jsonObject.optString("data"));
                } catch (JSONException e) {
                    MyLog.e("解析主题HTTPResult失败" + e.toString());
                }

                // Only HTTP_CODE_3000 counts as success. Every other branch ends in Error with the
                // server's code and msg. Only 1005 and HTTP_CODE_1003 do more than that.
                if (httpResult.getCode()==Constant.HTTP_CODE_3000) {   //正常
                    MyLog.e("MSG="+httpResult.getMsg()+"Data="+httpResult.getData().toString());
                    onSuccessResponse(httpResult.getMsg(),httpResult.getData().toString(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1000) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==1004) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==1006) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                    //清除用户登录记录，跳转到登录界面
                } else if (httpResult.getCode()==1005) {
                    // Session-ending reply: the stored user info, the in-memory user and the token
                    // are all cleared before the error is queued to the listener.
                    SharedpreferencesUtil.remove(WtApplocation.mActivity,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                    // The broadcasts and the login screen need a current activity. When mActivity
                    // is null, the login data is still cleared, but no screen is opened.
                    if (WtApplocation.mActivity!=null)
                    {
                        // Two messages go out on the default EventBus, one with APPEXITUSERMSG and
                        // one with LOGINCODE, both carrying false. After that, FalseLoginActivity
                        // is started from the current activity.
                        EventBus.getDefault().post(new EventBusMessBean(Constant.APPEXITUSERMSG,false));
                        EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                        FalseLoginActivity.startActivity(WtApplocation.mActivity);
                    }
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1003) {
                    // Handled exactly like 1005: the stored and in-memory login are wiped, Error
                    // is queued, and then the broadcasts and the login screen follow when an
                    // activity exists.
                    SharedpreferencesUtil.remove(WtApplocation.mActivity,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                    if (WtApplocation.mActivity!=null)
                    {
                        EventBus.getDefault().post(new EventBusMessBean(Constant.APPEXITUSERMSG,false));
                        EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                        FalseLoginActivity.startActivity(WtApplocation.mActivity);
                    }
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2000) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_3001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_3002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else if (httpResult.getCode()==1007) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                } else {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), callBack);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Maps transport failures to negative codes: a timeout gives -1001, a refused or
                // dropped connection gives -1002, and an HTTP error or anything else gives -1003.
                // The last two use different messages.
                try {
                    if (ex instanceof SocketTimeoutException) {
                        onSuccessError(-1001,"网络超时，请检查您的网络状态", callBack);
                    } else if (ex instanceof ConnectException) {
                        onSuccessError(-1002,"网络中断，请检查您的网络状态", callBack);
                    } else if (ex instanceof HttpException) {
                        onSuccessError(-1003,"网络出错！,请稍后再试", callBack);
                    } else {
                        onSuccessError(-1003,"访问数据出错啦！,请稍后再试", callBack);
                    }
                    MyLog.e("httpCode", ex.toString());
                } catch (IllegalStateException e) {
                    // If the dispatch above throws IllegalStateException, the listener still
                    // receives the generic -1003 error.
                    onSuccessError(-1003,"访问数据出错啦！,请稍后再试", callBack);
                    MyLog.e("ERROR2",e.toString());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled GET is reported as -1003, the same code as other failures, so
                // callers cannot tell cancellation apart by code alone.
                onSuccessError(-1003,"访问数据出错啦", callBack);
                MyLog.e("ERROR2",cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 从网络获取数据(post)
     * @param url
     * @param params
     * @param listener
     */
    public void post(String url,int is_enc,int is_sign,JSONObject params, final XCallBack listener) {

        // Builds the same URL, headers and signed, encrypted envelope as get, but sends them with
        // HTTP POST.
        RequestParams entity = new RequestParams(BASE_URL + url);
        entity.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        entity.addHeader("access-token", WtApplocation.getInstance().getToken());
        entity.addHeader("version-code", DeviceUtil.getVersionCode(WtApplocation.mActivity));
        entity.addHeader("device-id", DeviceUtil.getDeviceId(WtApplocation.mActivity));
        entity.addHeader("channel", DeviceUtil.getChannel(WtApplocation.mActivity));
        entity.addHeader("os", "andr");

        //请求数据总是签名并加密
        String param = setData(url,1,1,params);
        // As in get, the envelope is attached only when non-empty, as the single body field named
        // param.
        if (!StrUtil.isEmpty(param))
        {
            entity.addBodyParameter("param", param);

        }

        // Reply handling matches get: the envelope is unwrapped, success is only HTTP_CODE_3000,
        // and the session is wiped for 1005 and HTTP_CODE_1003.
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Gson gs = new Gson();

                String realJson;
                HttpResultAES httpAESResultStatus = gs.fromJson(json,  HttpResultAES.class);
                //AES解密
                if (httpAESResultStatus.getIs_enc()==1) {
                    realJson = new String(NdkJniNativeUtil.stringAESDecode(httpAESResultStatus.getData().getBytes(), WtApplocation.mActivity));
                }else {
                    realJson = httpAESResultStatus.getData();
                }


                //签名数据解包
                if (httpAESResultStatus.getIs_sign()==1) {
                    HttpResultMD5 httpMD5ResultStatus = gs.fromJson(realJson,  HttpResultMD5.class);
                    realJson = httpMD5ResultStatus.getData();
                }

                HttpResult httpResult = new HttpResult();
                //主题数据
                try {
                    JSONObject jsonObject = new JSONObject(realJson);
                    httpResult.setCode(jsonObject.getInt("code"));
                    httpResult.setMsg(jsonObject.getString("msg"));
                    httpResult.setData(jsonObject.optString("data"));
                } catch (JSONException e) {
                    MyLog.e("解析主题HTTPResult失败" + e.toString());
                }

                if (httpResult.getCode()==Constant.HTTP_CODE_3000) {   //正常
                    MyLog.e("MSG="+httpResult.getMsg()+"Data="+httpResult.getData().toString());
                    onSuccessResponse(httpResult.getMsg(),httpResult.getData().toString(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1000) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==1004) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==1006) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                    //清除用户登录记录，跳转到登录界面
                } else if (httpResult.getCode()==1005) {
                    SharedpreferencesUtil.remove(WtApplocation.mActivity,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                    if (WtApplocation.mActivity!=null)
                    {
                        EventBus.getDefault().post(new EventBusMessBean(Constant.APPEXITUSERMSG,false));
                        EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                        FalseLoginActivity.startActivity(WtApplocation.mActivity);
                    }
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1003) {
                    SharedpreferencesUtil.remove(WtApplocation.mActivity,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                    if (WtApplocation.mActivity!=null)
                    {
                        EventBus.getDefault().post(new EventBusMessBean(Constant.APPEXITUSERMSG,false));
                        EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                        FalseLoginActivity.startActivity(WtApplocation.mActivity);
                    }
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2000) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_3001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_3002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==1007) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same transport-to-code mapping as get: -1001 for a timeout, -1002 for a
                // connection failure, -1003 otherwise.
                try {
                    if (ex instanceof SocketTimeoutException) {
                        onSuccessError(-1001,"网络超时，请检查您的网络状态", listener);
                    } else if (ex instanceof ConnectException) {
                        onSuccessError(-1002,"网络中断，请检查您的网络状态", listener);
                    } else if (ex instanceof HttpException) {
                        onSuccessError(-1003,"网络出错！,请稍后再试", listener);
                    } else {
                        onSuccessError(-1003,"访问数据出错啦！,请稍后再试", listener);
                    }
                    MyLog.e("httpCode", ex.toString());
                } catch (IllegalStateException e) {
                    onSuccessError(-1003,"访问数据出错啦！,请稍后再试", listener);
                    MyLog.e("ERROR2",e.toString());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Unlike get, a cancelled POST is only logged. The listener receives neither
                // onResponse nor Error.
                MyLog.e(cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Multipart upload. Each map entry becomes a file part named by its key. The parameters travel
     * in the same param field as in get and post, but setData is called with both flags set to 0.
     */
    public void upLoadFile(String url,JSONObject params,Map<String,File> file, final XCallBack listener) {

        RequestParams entity = new RequestParams(BASE_URL + url);
        entity.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        entity.addHeader("access-token", WtApplocation.getInstance().getToken());
        entity.addHeader("version-code", DeviceUtil.getVersionCode(WtApplocation.mActivity));
        entity.addHeader("device-id", DeviceUtil.getDeviceId(WtApplocation.mActivity));
        entity.addHeader("channel", DeviceUtil.getChannel(WtApplocation.mActivity));
        entity.addHeader("os", "andr");


        // A null map sends only the param field. Each File is added in its absolute form, so a
        // relative path is resolved against the process working directory.
        if (file!=null) {
            for (Map.Entry<String, File> fileinfo : file.entrySet()) {
                entity.addBodyParameter(fileinfo.getKey(), fileinfo.getValue().getAbsoluteFile());
            }
        }
        // Multipart is enabled so the file parts and the text field go out in one form body.
        entity.setMultipart(true); //设置支持文件上传

        // With both flags 0, setData adds no signed wrapper and no encryption. The envelope is
        // simply the parameter text as data, with is_enc 0 and is_sign 0.
        String param = setData(url,0,0,params);
        if (!StrUtil.isEmpty(param))
        {
            entity.addBodyParameter("param", param);

        }

        // Same reply decoding and code dispatch as get and post. The server's own is_enc and
        // is_sign flags still decide whether the reply is decrypted and unwrapped.
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                Gson gs = new Gson();

                String realJson;
                HttpResultAES httpAESResultStatus = gs.fromJson(json,  HttpResultAES.class);
                //AES解密
                if (httpAESResultStatus.getIs_enc()==1) {
                    realJson = new String(NdkJniNativeUtil.stringAESDecode(httpAESResultStatus.getData().getBytes(), WtApplocation.mActivity));
                }else {
                    realJson = httpAESResultStatus.getData();
                }


                //签名数据解包
                if (httpAESResultStatus.getIs_sign()==1) {
                    HttpResultMD5 httpMD5ResultStatus = gs.fromJson(realJson,  HttpResultMD5.class);
                    realJson = httpMD5ResultStatus.getData();
                }

                HttpResult httpResult = new HttpResult();
                //主题数据
                try {
                    JSONObject jsonObject = new JSONObject(realJson);
                    httpResult.setCode(jsonObject.getInt("code"));
                    httpResult.setMsg(jsonObject.getString("msg"));
                    httpResult.setData(jsonObject.optString("data"));
                } catch (JSONException e) {
                    MyLog.e("解析主题HTTPResult失败" + e.toString());
                }

                if (httpResult.getCode()==Constant.HTTP_CODE_3000) {   //正常
                    MyLog.e("MSG="+httpResult.getMsg()+"Data="+httpResult.getData().toString());
                    onSuccessResponse(httpResult.getMsg(),httpResult.getData().toString(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1000) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==1004) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==1006) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                    //清除用户登录记录，跳转到登录界面
                } else if (httpResult.getCode()==1005) {
                    SharedpreferencesUtil.remove(WtApplocation.mActivity,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                    if (WtApplocation.mActivity!=null)
                    {
                        EventBus.getDefault().post(new EventBusMessBean(Constant.APPEXITUSERMSG,false));
                        EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                        FalseLoginActivity.startActivity(WtApplocation.mActivity);
                    }
                } else if (httpResult.getCode()==Constant.HTTP_CODE_1003) {
                    SharedpreferencesUtil.remove(WtApplocation.mActivity,"userinfo","userinfokey");
                    WtApplocation.getInstance().setUserInfo(null);
                    WtApplocation.getInstance().setToken("");
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                    if (WtApplocation.mActivity!=null)
                    {
                        EventBus.getDefault().post(new EventBusMessBean(Constant.APPEXITUSERMSG,false));
                        EventBus.getDefault().post(new EventBusMessBean(Constant.LOGINCODE,false));
                        FalseLoginActivity.startActivity(WtApplocation.mActivity);
                    }
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2000) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_2002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_3001) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==Constant.HTTP_CODE_3002) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else if (httpResult.getCode()==1007) {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                } else {
                    onSuccessError(httpResult.getCode(),httpResult.getMsg(), listener);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                try {
                    // Same negative transport codes as get and post: -1001, -1002 and -1003.
                    if (ex instanceof SocketTimeoutException) {
                        onSuccessError(-1001,"网络超时，请检查您的网络状态", listener);
                    } else if (ex instanceof ConnectException) {
                        onSuccessError(-1002,"网络中断，请检查您的网络状态", listener);
                    } else if (ex instanceof HttpException) {
                        onSuccessError(-1003,"网络出错！,请稍后再试", listener);
                    } else {
                        onSuccessError(-1003,"访问数据出错啦！,请稍后再试", listener);
                    }
                    MyLog.e("httpCode", ex.toString());
                } catch (IllegalStateException e) {
                    onSuccessError(-1003,"访问数据出错啦！,请稍后再试", listener);
                    MyLog.e("ERROR2",e.toString());
                }
            }

            // A cancelled upload produces no callback at all.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 封装回调处理
     *
     * @param result 　成功之后的json结果数据
     * @param listener 回调接口
     */
    private void onSuccessResponse(final String msg,final String result, final XCallBack listener) {

        // Queues the success callback on the main looper. With a null listener the queued task
        // does nothing, so a caller may pass null when it needs no result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResponse(msg,result);
                }
            }
        }) ;

    }

    /**
     * 封装回调处理
     *
     * @param code
     * @param msg
     */
    private void onSuccessError(final int code, final String msg, final XCallBack listener) {
        // The same main-thread hand-off for errors. code is either a server code or one of the
        // negative transport codes set in onError or onCancelled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.Error(code,msg);
                }
            }
        }) ;

    }
}
