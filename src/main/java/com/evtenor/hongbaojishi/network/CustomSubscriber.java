/*
 * Default RxJava subscriber for API calls. onNext serializes each result to JSON for the log, and
 * onError logs any error. For an ApiException, onError also turns its numeric code into a
 * user-facing message shown as a short toast, and codes missing from the switch keep the message
 * they came with. A 401 also logs the user out, showing its expiry prompt only while a UserPrefs
 * flag is still set.
 */
package com.evtenor.hongbaojishi.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.utils.LoginUtils;
import com.evtenor.hongbaojishi.utils.LogUtils;
import com.evtenor.hongbaojishi.utils.ToastUtils;
import com.evtenor.hongbaojishi.utils.UserPrefs;

import rx.Subscriber;

/**
 * 功能：自定义 Subscriber
 */

public class CustomSubscriber<T> extends Subscriber<T> {
    private Context context;
    public CustomSubscriber(Context context) {
        this.context =context;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(" CustomSubscriber    onError   "+e.toString());
        // The try wraps the message mapping, logout and toast, so an exception raised there is
        // printed instead of being thrown out of onError.
        try {
           // Only ApiException carries a server code; other errors, such as network failures, are
           // logged above but get no toast.
           if(e instanceof ApiException){
            showApiExceptionMessage(((ApiException) e).getCode(),e.getMessage());
        }

        }catch (Exception e1){
            e1.printStackTrace();
        }
    }

    @Override
    public void onNext(T           t) {
        // Serializes the whole result with a fresh Gson just for logging; subclasses that override
        // onNext skip this unless they call super.
        LogUtils.e(" CustomSubscriber   onNext  "+new Gson().toJson(t));

    }

    /**
     * Replaces the message when the code is listed, otherwise keeps the one passed in, then toasts
     * it if it is non-empty. For example, 57700 gets its fixed insufficient-balance text, while an
     * unlisted 12345 shows the incoming message unchanged.
     */
    public void showApiExceptionMessage(int code, String message){
     switch (code){
         // Every 401 triggers logout. While the flag is true the expiry text is shown and the flag
         // is cleared, so later 401s set an empty message and show no toast.
         case 401:
             // 登录失效：退出登录，仅首次提示
             LoginUtils.logout();
             if (UserPrefs.getFirstShowPast()) {
                 UserPrefs.setFirstShowPast(false);
                 message = "登录信息过期，请重新登录";
             } else {
                 message = "";
             }
             break;
         case 1303:
             message="验证码过期";
             break;
         // Codes 3333 through 4000 take their text from app string resources rather than literals.
         case 3333 :
             message= AppContext.getInstance().getString(R.string.randomoken_lose_efficacy);
             break;
         case 3334 :
             message=AppContext.getInstance().getString(R.string.merge_failure);
             break;
         case 3335 :
             message=AppContext.getInstance().getString(R.string.replace_failure);
             break;
         case 3336 :
             message=AppContext.getInstance().getString(R.string.sms_verification_code_err);
             break;
         case 3337 :
             message=AppContext.getInstance().getString(R.string.old_password_err);
             break;
         case 3339 :
             message=AppContext.getInstance().getString(R.string.verification_code_err_string);
             break;
       case 4000 :
            message=AppContext.getInstance().getString(R.string.accredit_failure);
            break;
         case 840000: // 可使用库存不足
             message = "可使用库存不足";
             break;
         case 850000: // 支付失败,暂扣库存已失效，请重新尝试
             message = "支付失败,暂扣库存已失效，请重新尝试";
             break;
         case 851000:  // 获取暂扣库存失败，请重新尝试
             message = "获取暂扣库存失败，请重新尝试";
             break;
         case 852000:  // 获取锁定库存失败，请重新尝试
             message = "获取锁定库存失败，请重新尝试";
             break;
         case 9990 :
             message="注册失败";
             break;
         case 9991 :
             message= AppContext.getContext().getString(R.string.verification_code_err_string);
             break;
         case 10050 :
             message="该账号不存在";
             break;
         case 10080 :
             message="同一设备最多只能注册两个账号！";
             break;


         case 30200 :
            message="会员价格配置不存在";
            break;
         case 30500 :
             message="限购一次";
             break;
         case 30600 :
             message="该用户未加入商企角色";
             break;
         case 55500 :
             message="该订单已支付";
             break;
         case 57700 :
             message="余额不足";
             break;
         case 70010 :
             message="动态发送超过数量限制，请开通VIP！";
             break;
         case 75000 :
             message="活动已结束";
             break;
         case 80020 :
             message="当前用户未开通会员";
             break;
         case 9992 :
             message="账户已经存在";
             break;
         case 300210 :
             message="请输入活动ID";
             break;
         case 300991:
             message="所选地区尚未开通";
             break;
         case 400100:
             message="积分抽活动已结束";
             break;
         case 10000085 :
             message="账户绑定失败，请重试！";
             break;
         case 999999901 :
             message="支付密码错误";
             break;
         case 1111111001 :
             message="提现失败";
             break;
         case 768840 :
             message="图片数量超过限制！";
             break;
         case 768850: // 文件不合法，请重新上传
             message = "文件不合法，请重新上传";
             break;
         case 768860:
             message = "参与城市不匹配";
             break;
            case 800000: // 验证失败，请重新尝试
                message = "验证失败，请重新尝试";
                break;

        // 700810 and 55500 map to the same text, as do 700910 and 830000, and 800000 and 801000;
        // keep them in step when changing wording.
        case 700810  :
            message="该订单已支付";
            break;
         case 700910  :
             message="库存不足";
             break;
         // Mapping to an empty string suppresses the toast entirely for this code.
         case 700001:
             message="";
             break;
         case 700740:
             message="订单类型错误";
             break;
         case 700930:
             message="您的参与次数已达到上限";
             break;
         case 700935:
             message="仅会员可参与本次活动";
             break;
         case 830000:
             message="库存不足";
             break;
         case 831100:
             message="已存在积分抽库存";
             break;
         case 831200:
             message="已存在免费抢库存";
             break;
         case 700010:
             message="支付方式错误，请重新选择";
             break;
         case 801000:
             message="验证失败，请重新尝试";
             break;
         case 700700:
             message="资金池总价错误，请重新输入";
             break;
         case 700730:
             message="资金池错误，请重新输入";
             break;

         // Unlisted codes fall through with the message unchanged.
         default:
            break;
        }

     // isEmpty covers both null and empty, so a null incoming message or a blanked 401 or 700001
     // message shows nothing.
     if(!TextUtils.isEmpty(message)){
      ToastUtils.showShortCustomToast( message);
     }

    }

}
