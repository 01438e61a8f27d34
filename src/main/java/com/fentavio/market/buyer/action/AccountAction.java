/*
 * Drives the buyer account screens: login, sign-up with an SMS code, password recovery, profile
 * and account edits, and real-name card certification. Each public method either sends a request
 * at once or sets click listeners on views passed in by the calling activity. A click builds a
 * request object and sends it through NetHelp with a success callback and a failure callback. On
 * success the JSON is parsed into a response type, then views or Config are updated and the next
 * activity is started. Values pass between steps as Intent extras such as PHONE, PASSWORD,
 * rhCardNo, rhCardPassword and orderId. Login state lives in Config, and a map from phone to last
 * login time is stored on disk under one key.
 */
package com.fentavio.market.buyer.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.buyer.activity.login.LoginActivity;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord2_Activity;
import com.fentavio.market.buyer.activity.login.Login_FindPassWord4_Activity;
import com.fentavio.market.buyer.activity.regist.Regist_1_Activity;
import com.fentavio.market.buyer.activity.regist.Regist_2_Activity;
import com.fentavio.market.buyer.activity.rhCard.RHCardPayActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep2Activity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep3Activity;
import com.fentavio.market.buyer.activity.setting.SetAccountLoginPassWordResultActivity;
import com.fentavio.market.buyer.activity.setting.SetUserInfoActivity;
import com.fentavio.market.buyer.activity.setting.setAccountPhoneCheckVerificationCodeActivity;
import com.fentavio.market.buyer.activity.setting.view.SetHeaderImageAlert;
import com.fentavio.market.buyer.activity.setting.view.SetSexSelector;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestNP;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.request.BuyerAccountReq;
import com.fentavio.market.buyer.net.request.BuyerAuthReq;
import com.fentavio.market.buyer.net.request.BuyerInfoEditReq;
import com.fentavio.market.buyer.net.request.BuyerInfoReq;
import com.fentavio.market.buyer.net.request.CodeValidateReq;
import com.fentavio.market.buyer.net.request.FindpwdReq;
import com.fentavio.market.buyer.net.request.LoginReq;
import com.fentavio.market.buyer.net.request.PhoneValidateReq;
import com.fentavio.market.buyer.net.request.RHCardAuthCodeGetReq;
import com.fentavio.market.buyer.net.request.RegisterReq;
import com.fentavio.market.buyer.net.request.UploadReq;
import com.fentavio.market.buyer.net.request.VerificationCodeReq;
import com.fentavio.market.buyer.net.request.bean.OwnerCode;
import com.fentavio.market.buyer.net.request.bean.VerificationCodeType;
import com.fentavio.market.buyer.net.response.BuyerAuthRes;
import com.fentavio.market.buyer.net.response.BuyerInfoRes;
import com.fentavio.market.buyer.net.response.LoginRes;
import com.fentavio.market.buyer.net.response.RHCardAuthCodeGetRes;
import com.fentavio.market.buyer.net.response.RegisterRes;
import com.fentavio.market.buyer.net.response.UploadRes;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ObjectFileUtils;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.Confirm;
import com.fentavio.market.widget.ListViewSelector;
import com.fentavio.market.widget.ToastWithIcon;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The only field is a static key, so all working state comes from the activity held by RHCAction,
 * reached through getRhcActivity(). An instance is therefore tied to the screen it was built with.
 */
public class AccountAction extends RHCAction {
  /**
   * Key under which ObjectFileUtils stores the phone-to-timestamp map; renaming it makes
   * getLoginUserHistories look elsewhere and start from an empty map.
   */
  private static final String USER_LOGIN_HISTORIES = "USER_LOGIN_HISTORIES";

  /**
   * The activity given here is used by every method for views, intent extras, toasts and
   * navigation.
   */
  public AccountAction(RHCActivity rhcActivity) {
    super(rhcActivity);
  }

  /**
   * Reads the current text of both fields and delegates to the string overload, which does all of
   * the checking.
   */
  public void login(EditText phone, EditText password, TextView submit) {
    login(phone.getText().toString(),password.getText().toString());
  }

  /**
   * The password format is checked on the device first, so a malformed password never reaches the
   * server. The response is parsed into LoginRes. Person id, auth code, password and phone are
   * then saved in Config, which is what isLogin reads later. Going to HomeActivity is posted
   * through RHCThread.UIThread.
   */
  public void login(String phone, String password) {
    if(StringUtils.isPasswordRight(password)){
      LoginReq loginReq = new LoginReq();
      loginReq.setPhone(phone);
      loginReq.setPassword(password);
      // Same shape as every request in this class: a request tag, a request object, then a success
      // callback with the raw JSONObject and a failure callback with the Exception.
      new NetHelp(getRhcActivity())
          .request(RequestTag.login,loginReq, new RHCAcceptor.Acceptor1<JSONObject>() {
        @Override
        public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
          LoginRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<LoginRes>() {
            @Override
            public void accept(LoginRes loginRes,boolean isRunOnUiThread) {
              // Saved before the UI step, so Config holds a logged-in user even when the activity
              // has stopped running and the navigation below is skipped.
              Config.setPersonId(loginRes.getPersonId());
              Config.setAuthCode(loginRes.getAuthCode());
              Config.setLoginPassWord(password);
              Config.setPhone(phone);
              new RHCThread.UIThread(getRhcActivity()) {
                @Override
                public void run(Context context) {
                  // Skips the toast and navigation when the activity is no longer running by the
                  // time the response is handled.
                  if(getRhcActivity().isRunning()){
                    ToastWithIcon.init(getRhcActivity()).setContentText("登录成功！").setRightIcon()
                        .showAtActivity(getRhcActivity());
                    getRhcActivity().startActivity(HomeActivity.class);
                    // Finishing the login screen means Back from HomeActivity does not return to
                    // it.
                    getRhcActivity().finish();
                  }
                }
              }.start();
            }
          });
        }
      }, new RHCAcceptor.Acceptor1<Exception>() {
        @Override
        public void accept(Exception exception,boolean isRunOnUiThread) {
          // Every failure is reported as a wrong account or password, network errors included; the
          // exception is not inspected.
          ToastWithIcon.init(getRhcActivity()).setContentText("登录失败，账户或密码错误！")
              .setIcon(R.drawable.ic_rhc_wrong).showAtActivity(getRhcActivity());
        }
      });
    }else{
      // The hint describes the expected format as 8 to 16 characters mixing digits, letters and
      // symbols; StringUtils.isPasswordRight is what actually enforces it.
      ToastUtils.showShort(getRhcActivity(), "密码输入有误！\n请输入8-16位数字、字母、\n符号的任意组合");
    }
  }

  //注册
  public void sendVerificationCodeBeforeRegister(EditText phone,EditText password,
                                                 TextView submit) {
    // Checks run in this order: phone format on the device, then the server existence check, then
    // password format, then a confirmation dialog. Only the dialog's yes button sends a code, so a
    // bad password costs one server round trip but no SMS.
    if(StringUtils.isPhone(phone.getText().toString())){
      // checkAccountIsExist passes true when the number is already registered, so sign-up
      // continues only on false. On a network error it shows a toast and never calls back.
      checkAccountIsExist(phone.getText().toString(), new RHCAcceptor.Acceptor1<Boolean>() {
        @Override
        public void accept(Boolean aBoolean,boolean isRunOnUiThread) {
          if(aBoolean){
            ToastUtils.showShort(getRhcActivity(),"此号码已被注册");
          }else{
            if(StringUtils.isPasswordRight(password.getText().toString())){
              Confirm.init(getRhcActivity()).setTitle("手机号确认")
                  .setSubTitle(
                      "我们将对您的手机发出校验码\n" + StringUtils.hideMidOfPhoneNumber(phone.getText().toString()))
                  .setOnClickBtYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Disabling the yes button stops repeated taps from sending several codes
                      // while the request is in flight.
                      view.setEnabled(false);
                      //发送验证码
                      VerificationCodeReq verificationCodeReq = new VerificationCodeReq();
                      verificationCodeReq.setPhone(phone.getText().toString());
                      // Uses the same code type _0 that register() uses for resending, so the
                      // first send and any resend share one type.
                      verificationCodeReq.setType(VerificationCodeType._0);
                      new NetHelp(getRhcActivity())
                          .request(RequestTag.verificationCode,verificationCodeReq,
                              new RHCAcceptor.Acceptor1<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                          // Phone and password are read again from the fields at success time and
                          // passed to the code-entry screen as the PHONE and PASSWORD extras.
                          // register() reads them back from its own intent.
                          Intent intent = new Intent();
                          intent.putExtra("PHONE",phone.getText().toString());
                          intent.putExtra("PASSWORD",password.getText().toString());
                          getRhcActivity().startActivity(Regist_1_Activity.class,intent);
                          // Closes every open Confirm dialog, including the one this tap came
                          // from, once the code has been sent.
                          Confirm.cancelAll();
                        }
                      }, new RHCAcceptor.Acceptor1<Exception>() {
                        @Override
                        public void accept(Exception exception,boolean isRunOnUiThread) {
                          ToastWithIcon.init(getRhcActivity()).setWrongIcon()
                              .setContentText("验证码请求失败！").showAtActivity(getRhcActivity());
                        }
                      });
                    }
                  }).showAtActivity(getRhcActivity());
            }else{
              // Reached only for an unregistered number whose password fails the format check; no
              // code is sent.
              ToastUtils.showShort(getRhcActivity(), "密码输入有误！\n请输入8-16位数字、字母、\n符号的任意组合");
            }
          }
        }
      });
    }else{
      ToastUtils.showShort(getRhcActivity(), "手机号输入有误！");
    }
  }

  /**
   * Runs on the code-entry screen; phone and password come from the PHONE and PASSWORD extras set
   * by sendVerificationCodeBeforeRegister. A code was just sent by the previous screen, so the
   * resend button starts disabled and a 60-second countdown runs. The countdown callbacks relabel
   * the button on each tick and enable it again at the end.
   */
  public void register(TextView phoneView,
                       TextView resendVerificationCodeButton,
                       EditText verificationCode, TextView submit) {
    String phone = getRhcActivity().getIntent().getStringExtra("PHONE");
    final String password = getRhcActivity().getIntent().getStringExtra("PASSWORD");
    // hideMidOfPhoneNumber masks the number for display only; the unmasked phone is kept in the
    // local variable for the requests.
    phoneView
        .setText(StringUtils.hideMidOfPhoneNumber(phone));
    resendVerificationCodeButton.setEnabled(false);
    final RHCThread.CountDownThread countDownThread = new RHCThread.CountDownThread(getRhcActivity());
    // Sixty seconds of countdown; each tick passes a Long that the running callback writes into
    // the button label.
    countDownThread.setEndSeconds(60);
    resendVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //发送验证码
        VerificationCodeReq verificationCodeReq = new VerificationCodeReq();
        verificationCodeReq.setPhone(phone);
        verificationCodeReq.setType(VerificationCodeType._0);
        new NetHelp(getRhcActivity())
            .request(RequestTag.verificationCode,verificationCodeReq, new RHCAcceptor.Acceptor1<JSONObject>() {
          @Override
          public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
            // Only a successful resend restarts the countdown, and its running callback disables
            // the button again. On failure the button keeps its current state and a toast explains
            // the error.
            countDownThread.restart();
          }
        }, new RHCAcceptor.Acceptor1<Exception>() {
          @Override
          public void accept(Exception exception,boolean isRunOnUiThread) {
            ToastWithIcon.init(getRhcActivity()).setWrongIcon()
                .setContentText(ExceptionUtils.convertLocationMessage(exception,"验证码请求失败！"))
                .showAtActivity(getRhcActivity());
          }
        });
      }
    });
    // Registered under this class's name as key. The tick callback keeps the button disabled and
    // shows the tick value followed by the resend suffix, e.g. 42 becomes "42秒后重发".
    countDownThread.getOnClockRunningAcceptor().put(getClass().toString(),new RHCAcceptor.Acceptor1<Long>() {
      @Override
      public void accept(Long aLong,boolean isRunOnUiThread) {
        resendVerificationCodeButton.setEnabled(false);
        resendVerificationCodeButton.setText(aLong + "秒后重发");
      }
    });
    countDownThread.getOnClockEndAcceptor().put(getClass().toString(),new RHCAcceptor.Acceptor() {
      @Override
      public void accept(boolean isRunOnUiThread) {
        // At the end of the countdown the button becomes tappable again with the resend label.
        resendVerificationCodeButton.setEnabled(true);
        resendVerificationCodeButton.setText("重新发送");
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty code is rejected on the device. Any non-empty code is sent, and the server
        // decides whether it matches.
        if(StringUtils.isEmpty(verificationCode.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setWrongIcon()
              .setContentText("验证码不正确！").showAtActivity(getRhcActivity());
        }else{
          RegisterReq registerReq = new RegisterReq();
          registerReq.setPhone(phone);
          // The password is the one from the PASSWORD extra; this screen only collects the code.
          registerReq.setPassword(password);
          registerReq.setCode(verificationCode.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.register,registerReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
              RegisterRes
                  .convertJSONObjectToData(jsonObject,new RHCAcceptor.Acceptor1<RegisterRes>() {
                    @Override
                    public void accept(RegisterRes registerRes,boolean isRunOnUiThread) {
                      // Only the person id is saved here; the auth code that isLogin also needs is
                      // not set by sign-up.
                      Config.setPersonId(registerRes.getPersonId());
                      Intent intent = new Intent();
                      intent.putExtra("PHONE",phone);
                      intent.putExtra("PASSWORD",password);
                      // PHONE and PASSWORD are passed on again so the next sign-up step has both
                      // values.
                      getRhcActivity().startActivity(Regist_2_Activity.class,intent);
                      getRhcActivity().finish();
                    }
                  });
            }
          }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastWithIcon.init(getRhcActivity()).setWrongIcon()
                  .setContentText(ExceptionUtils.convertLocationMessage(exception,"注册验证失败！"))
                  .showAtActivity(getRhcActivity());
            }
          });
        }
      }
    });
    // Started last, after both countdown callbacks are registered, so the first tick already finds
    // its handler.
    countDownThread.start();
  }

  /**
   * Logged in means Config holds both a non-empty auth code and a non-empty person id. Login sets
   * both and loginOut blanks both, so either one empty gives false.
   */
  public static boolean isLogin() {
    return !StringUtils.isEmpty(Config.getAuthCode()) && !StringUtils.isEmpty(Config.getPersonId());
  }

  public void loginOut() {
    // Blank strings are enough for isLogin to return false; the login screen is then opened and
    // the current one closed.
    Config.setPersonId("");
    Config.setAuthCode("");
    getRhcActivity().startActivity(LoginActivity.class);
    getRhcActivity().finish();
  }

  /**
   * First step of password recovery. The phone must pass the format check and already be
   * registered, meaning checkAccountIsExist passes true, before the dialog appears. Confirming
   * passes PHONE to Login_FindPassWord2_Activity; no code is sent from here.
   */
  public void inputPhoneBeforeFindPassword(EditText phoneView, TextView submit) {
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!StringUtils.isPhone(phoneView.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setWrongIcon()
              .setContentText("手机号不正确！").showAtActivity(getRhcActivity());
        }else{
          checkAccountIsExist(phoneView.getText().toString(), new RHCAcceptor.Acceptor1<Boolean>() {
            @Override
            public void accept(Boolean aBoolean,boolean isRunOnUiThread) {
              if(aBoolean){
                Confirm.init(getRhcActivity()).setTitle("手机号确认")
                    .setSubTitle(
                        "我们将对您的手机发出校验码\n" + StringUtils.hideMidOfPhoneNumber(phoneView.getText().toString()))
                    .setOnClickBtYesListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        // Disables the yes button so a double tap cannot start the next screen
                        // twice.
                        view.setEnabled(false);
                        Intent intent = new Intent();
                        intent.putExtra("PHONE",phoneView.getText().toString());
                        getRhcActivity().startActivity(Login_FindPassWord2_Activity.class,intent);
                        getRhcActivity().finish();
                      }
                    }).showAtActivity(getRhcActivity());
              }else{
                // Reached when the phone validation succeeded, which checkAccountIsExist reads as
                // an unregistered number.
                ToastUtils.showShort(getRhcActivity(),"此号码尚未注册！");
              }
            }
          });
        }
      }
    });
  }

  /**
   * Asks the server whether the code matches the phone and turns the outcome into (ok, message).
   * Success gives (true, a fixed pass message); any failure gives (false, the exception's
   * localized message). The third argument is always passed as true, whatever flag this callback
   * got. With a null acceptor the request still goes out, but nobody hears the result.
   */
  private void checkVerificationCode(String phone,String verificationCode,
                                     final RHCAcceptor.Acceptor2<Boolean,String> acceptor1){
    CodeValidateReq codeValidateReq = new CodeValidateReq();
    codeValidateReq.setPhone(phone);
    codeValidateReq.setValidateCode(verificationCode);
    new NetHelp(getRhcActivity())
        .request(RequestTag.codeValidate,codeValidateReq, new RHCAcceptor.Acceptor1<JSONObject>() {
      @Override
      public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
        if(acceptor1!=null){
          acceptor1.accept(true,"校验通过",true);
        }
      }
    }, new RHCAcceptor.Acceptor1<Exception>() {
      @Override
      public void accept(Exception exception,boolean isRunOnUiThread) {
        if(acceptor1!=null){
          acceptor1.accept(false,exception.getLocalizedMessage(),true);
        }
      }
    });
  }

  // A successful phone validation means the number is not registered yet;
  // a non-network failure means it already exists.
  private void checkAccountIsExist(String phone,final RHCAcceptor.Acceptor1<Boolean> acceptor1){
    PhoneValidateReq phoneValidateReq = new PhoneValidateReq();
    phoneValidateReq.setPhone(phone);
    new NetHelp(getRhcActivity())
        .request(RequestTag.phoneValidate,phoneValidateReq, new RHCAcceptor.Acceptor1<JSONObject>() {
              @Override
              public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                if(acceptor1!=null){
                  acceptor1.accept(false,true);
                }
              }
            }, new RHCAcceptor.Acceptor1<Exception>() {
              @Override
              public void accept(Exception exception,boolean isRunOnUiThread) {
                // Network failures only show the error as a toast and never call the acceptor, so
                // callers receive no answer and their screen stays as it was.
                if(NetHelp.isNetError(exception)){
                  ToastUtils.showShort(getRhcActivity(),exception.getLocalizedMessage());
                }else if(acceptor1!=null){
                  acceptor1.accept(true,true);
                }
              }
            });
  }

  /**
   * Code step shared by other flows. For rhCard it asks for a card auth code using the rhCardNo,
   * PHONE and rhCardPassword extras; for any other type it asks for a plain SMS code of that type,
   * sent to the PHONE extra. It sends at once and starts a 60-second countdown only on success.
   * The resend button calls this whole method again, which builds a new request and a new
   * countdown and sets both listeners again. Submit hands (ok, message) to booleanAcceptor1.
   */
  public void sendVerificationCodeBeforeDoingSomeThing(final VerificationCodeType verificationCodeType,
                                                        final TextView phoneView,
                                                        final EditText verificationCode,
                                                        final TextView verificationCodeButton,
                                                        final TextView submit,
                                                        final RHCAcceptor.Acceptor2<Boolean,String> booleanAcceptor1) {
    final RequestTag requestTag;
    final RequestNP request;
    // The card branch leaves phoneView untouched here; the number shown comes from the card
    // response in the success callback.
    if(verificationCodeType==VerificationCodeType.rhCard){
      RHCardAuthCodeGetReq rhCardAuthCodeGetReq = new RHCardAuthCodeGetReq();
      rhCardAuthCodeGetReq
          .setCardNo(getRhcActivity().getIntent().getStringExtra("rhCardNo"));
      rhCardAuthCodeGetReq
          .setPhone(getRhcActivity().getIntent().getStringExtra("PHONE"));
      rhCardAuthCodeGetReq
          .setCardPwd(getRhcActivity().getIntent().getStringExtra("rhCardPassword"));
      // requestTag and request are final so the callbacks below can capture them; each branch
      // assigns both exactly once.
      requestTag = RequestTag.rhCardAuthCodeGet;
      request = rhCardAuthCodeGetReq;
    }else{
      VerificationCodeReq verificationCodeReq = new VerificationCodeReq();
      verificationCodeReq.setType(verificationCodeType);
      verificationCodeReq.setPhone(getRhcActivity().getIntent().getStringExtra("PHONE"));
      request = verificationCodeReq;
      requestTag = RequestTag.verificationCode;
      // For plain code types the masked PHONE extra is shown at once, before the request
      // completes.
      phoneView.setText(
          StringUtils
              .hideMidOfPhoneNumber(getRhcActivity().getIntent().getStringExtra("PHONE")));
    }
    // A fresh countdown per call. A resend through the button builds another one rather than
    // restarting this one.
    final RHCThread.CountDownThread countDownThread = new RHCThread.CountDownThread(getRhcActivity());
    countDownThread.setEndSeconds(60);
    new NetHelp(getRhcActivity())
        .request(requestTag,request, new RHCAcceptor.Acceptor1<JSONObject>() {
      @Override
      public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
        if(verificationCodeType==VerificationCodeType.rhCard){
          RHCardAuthCodeGetRes
              .convertJSONObjectToData(jsonObject,new RHCAcceptor.Acceptor1<RHCardAuthCodeGetRes>() {
                @Override
                public void accept(final RHCardAuthCodeGetRes rhCardAuthCodeGetRes,boolean isRunOnUiThread) {
                  new RHCThread.UIThread(getRhcActivity()) {
                    @Override
                    public void run(Context context) {
                      // The phone returned for the card overwrites PHONE on this activity's own
                      // intent. Later reads of PHONE, such as in initSetAccountCertificationStep2,
                      // then get the card's number instead of the one passed in.
                      getRhcActivity().getIntent().putExtra("PHONE",rhCardAuthCodeGetRes.getPhone());
                      phoneView.setText(
                          StringUtils.hideMidOfPhoneNumber(rhCardAuthCodeGetRes.getPhone()));
                    }
                  }.start();
                }
              });
        }
        // Started for both types, and only once the request has succeeded.
        countDownThread.start();
      }
    }, new RHCAcceptor.Acceptor1<Exception>() {
      @Override
      public void accept(Exception exception,boolean isRunOnUiThread) {
        ToastWithIcon.init(getRhcActivity()).setWrongIcon()
            .setContentText(ExceptionUtils.convertLocationMessage(exception,"验证码请求失败！"))
            .showAtActivity(getRhcActivity());
        // On failure no countdown runs, so the button is enabled straight away with the resend
        // label.
        verificationCodeButton.setEnabled(true);
        verificationCodeButton.setText("重新发送");
      }
    });

    // Same tick and end handling as in register(), keyed by this class's name and bound to
    // verificationCodeButton.
    countDownThread.getOnClockRunningAcceptor().put(getClass().toString(),new RHCAcceptor.Acceptor1<Long>() {
      @Override
      public void accept(Long aLong,boolean isRunOnUiThread) {
        verificationCodeButton.setEnabled(false);
        verificationCodeButton.setText(aLong + "秒后重发");
      }
    });
    countDownThread.getOnClockEndAcceptor().put(getClass().toString(),new RHCAcceptor.Acceptor() {
      @Override
      public void accept(boolean isRunOnUiThread) {
        verificationCodeButton.setEnabled(true);
        verificationCodeButton.setText("重新发送");
      }
    });
    // Stays disabled until the failure callback or the countdown end enables it, so resend cannot
    // be pressed while the first request is pending.
    verificationCodeButton.setEnabled(false);
    verificationCodeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Calls this method again with the same arguments; the new call sets both click listeners
        // again, replacing these through setOnClickListener.
        sendVerificationCodeBeforeDoingSomeThing(verificationCodeType,
                                                 phoneView, verificationCode, verificationCodeButton,
                                                 submit, booleanAcceptor1);
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty code never reaches the acceptor, for any type.
        if(StringUtils.isEmpty(verificationCode.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setWrongIcon()
              .setContentText("验证码不正确！").showAtActivity(getRhcActivity());
        }else{
          // Card codes are not checked here. The acceptor gets true at once, and the code itself
          // travels with the auth request in initSetAccountCertificationStep2.
          if(verificationCodeType==VerificationCodeType.rhCard){
            booleanAcceptor1.accept(true,"校验通过",true);
          }else{
            // Other types are checked against the PHONE extra by checkVerificationCode, whose (ok,
            // message) result goes straight to booleanAcceptor1.
            checkVerificationCode(getRhcActivity().getIntent().getStringExtra("PHONE"),
                                  verificationCode.getText().toString(),booleanAcceptor1);
          }
        }
      }
    });
  }

  /**
   * Last step of recovery. PHONE and verificationCode are read from this activity's intent, so the
   * screen before it must have put both. The new password is checked on the device before the
   * findpwd request.
   */
  public void resetPasswordBeforeFindPassword(EditText passwordView, TextView submit) {
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(StringUtils.isPasswordRight(passwordView.getText().toString())){
          FindpwdReq findpwdReq = new FindpwdReq();
          findpwdReq.setPhone(getRhcActivity().getIntent().getStringExtra("PHONE"));
          // The code was collected on an earlier screen and arrives only as an extra; this screen
          // has no code field.
          findpwdReq.setCode(getRhcActivity().getIntent().getStringExtra("verificationCode"));
          findpwdReq.setPassword(passwordView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.findpwd,findpwdReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
              // The result screen starts before this one finishes, and the success toast uses this
              // activity as its context.
              getRhcActivity().startActivity(Login_FindPassWord4_Activity.class);
              ToastUtils.showShort(getRhcActivity(),"密码修改成功！");
              getRhcActivity().finish();
            }
          }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastWithIcon.init(getRhcActivity()).setWrongIcon()
                  .setContentText(ExceptionUtils.convertLocationMessage(exception,"密码重置失败！"))
                  .showAtActivity(getRhcActivity());
            }
          });
        }else{
          // Same format hint as login and sign-up, shown without contacting the server.
          ToastUtils.showShort(getRhcActivity(), "密码输入有误！\n请输入8-16位数字、字母、\n符号的任意组合");
        }
      }
    });
  }

  /**
   * Loads the whole map and stores the current time for this phone, replacing any earlier time for
   * the same phone. The map is then written back under USER_LOGIN_HISTORIES, and update is called
   * only when save reports true.
   */
  public void addLoginUserHistory(String phone) {
    ObjectFileUtils objectFileUtils = new ObjectFileUtils(getRhcActivity());
    HashMap<String,Long> histories = getLoginUserHistories();
    histories.put(phone,System.currentTimeMillis());
    if(objectFileUtils.save(USER_LOGIN_HISTORIES,histories)){
      objectFileUtils.update(USER_LOGIN_HISTORIES,histories);
    }
  }

  /**
   * Only the presence of the key counts; the stored timestamp plays no part.
   */
  public boolean existInLoginUserHistories(String phone) {
    HashMap<String,Long> histories = getLoginUserHistories();
    return histories.containsKey(phone);
  }

  /**
   * When nothing is stored yet it returns a new empty map, so the first call on a device still
   * gives callers a map to use. The stored object is cast unchecked; if it is not a HashMap, the
   * cast throws ClassCastException.
   */
  public HashMap<String,Long> getLoginUserHistories(){
    ObjectFileUtils objectFileUtils = new ObjectFileUtils(getRhcActivity());
    HashMap<String,Long> histories;
    if(objectFileUtils.exists(USER_LOGIN_HISTORIES)){
      histories = (HashMap<String,Long>)objectFileUtils.get(USER_LOGIN_HISTORIES);
    }else{
      histories = new HashMap<String,Long>();
    }
    return histories;
  }

  /**
   * Runs its check once per phone on a device. The first time a phone is seen it is recorded in
   * the history. Buyer info is then fetched, and if isBuyerInfoFull is false a dialog offers to
   * open SetUserInfoActivity. The phone is recorded before the request is sent, so later calls
   * skip the check whatever the request's outcome.
   */
  public void checkBuyerInfoFull() {
    if(!existInLoginUserHistories(Config.getPhone())){
      addLoginUserHistory(Config.getPhone());
      BuyerInfoReq buyerInfoReq = new BuyerInfoReq();
      new NetHelp(getRhcActivity())
          .request(RequestTag.buyerInfo,buyerInfoReq, new RHCAcceptor.Acceptor1<JSONObject>() {
        @Override
        public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
          BuyerInfoRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
            @Override
            public void accept(BuyerInfoRes buyerInfoRes,boolean isRunOnUiThread) {
              if(!buyerInfoRes.isBuyerInfoFull()){
                new RHCThread.UIThread(getRhcActivity()) {
                  @Override
                  public void run(Context context) {
                    // The greeting is HTML: the Config phone is wrapped in a font tag coloured
                    // with the rhc_colorPrimaryHtml string resource.
                    Confirm.init(getRhcActivity()).setOnClickBtYesListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        // Disabling the button keeps a double tap from opening SetUserInfoActivity
                        // twice.
                        view.setEnabled(false);
                        getRhcActivity().startActivity(SetUserInfoActivity.class);
                      }
                    }).setTitle("系统提示").setBt_no("取消").setBt_yes("去设置")
                        .setSubHtmlTitle("<p>欢迎您，<font color=\"" + getRhcActivity()
                            .getString(R.string.rhc_colorPrimaryHtml) + "\">" + Config.getPhone() + "</font>！</p><p>首次登录，请先设置您的个人资料</p>")
                        .showAtActivity(getRhcActivity());
                  }
                }.start();
              }
            }
          });
        }
      }, new RHCAcceptor.Acceptor1<Exception>() {
        @Override
        public void accept(Exception exception,boolean isRunOnUiThread) {
          // Failures show only the exception's localized message; the dialog is not offered.
          ToastUtils.showShort(getRhcActivity(),exception.getLocalizedMessage());
        }
      });
    }
  }

  /**
   * Fetches buyer info and hands the parsed BuyerInfoRes to acceptor. On failure only a toast is
   * shown and acceptor is never called.
   */
  public void initLoadBuyerInfo(RHCAcceptor.Acceptor1<BuyerInfoRes> acceptor) {
    new NetHelp(getRhcActivity())
        .request(RequestTag.buyerInfo,new BuyerInfoReq(), new RHCAcceptor.Acceptor1<JSONObject>() {
      @Override
      public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
        BuyerInfoRes.convertJSONObjectToData(jsonObject,acceptor);
      }
    }, new RHCAcceptor.Acceptor1<Exception>() {
      @Override
      public void accept(Exception exception,boolean isRunOnUiThread) {
        ToastUtils.showShort(getRhcActivity(),exception.getLocalizedMessage());
      }
    });
  }

  /**
   * Any of the views may be null and is then skipped, so each screen passes only the fields it
   * shows. All writes are posted through RHCThread.UIThread.
   */
  public void initLoadBuyerInfo(final ImageView headerImageView,final TextView nickNameView,
                                final TextView sexView,final TextView nameView,
                                final TextView phoneView) {
    initLoadBuyerInfo(new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
      @Override
      public void accept(final BuyerInfoRes buyerInfoRes,boolean isRunOnUiThread) {
        new RHCThread.UIThread(getRhcActivity()) {
          @Override
          public void run(Context context) {
            // The header image loads only when its URL is non-empty; a load error shows the
            // default header drawable.
            if(headerImageView!=null)if(!StringUtils.isEmpty(buyerInfoRes.getImage())){
              Glide.with(getRhcActivity()).load(buyerInfoRes.getImage())
                  .error(R.drawable.ic_rhc_header_default).into(headerImageView);
            }
            if(nickNameView!=null){
              nickNameView.setText(StringUtils.convertCompact(buyerInfoRes.getNick()));
            }
            if(sexView!=null){
              sexView
                  .setText(StringUtils.isEmpty(buyerInfoRes.getSex()) ? null : buyerInfoRes.getSexEnum().toValue());
            }
            if(nameView!=null){
              nameView.setText(StringUtils.convertCompact(buyerInfoRes.getName()));
            }
            if(phoneView!=null){
              phoneView.setText(StringUtils.convertCompact(buyerInfoRes.getPhone()));
            }
          }
        }.start();
      }
    });
  }

  /**
   * Runs three steps after the user picks an image. First the file at path s is uploaded with the
   * person id as owner and OwnerCode.user. Then the returned upload id is saved as the buyer's
   * image. Finally the chosen file is shown in headerImage. The view changes only after both
   * requests succeed.
   */
  public void initSetHeaderImage(final ImageView headerImage,View setButton) {
    setButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SetHeaderImageAlert setHeaderImageAlert = new SetHeaderImageAlert(getRhcActivity());
        setHeaderImageAlert.setAcceptor2(new RHCAcceptor.Acceptor2<Drawable,String>() {
          @Override
          public void accept(Drawable drawable,final String s,boolean isRunOnUiThread) {
            UploadReq uploadReq = new UploadReq();
            uploadReq.setOwner_id(Config.getPersonId());
            uploadReq.setOwner_code(OwnerCode.user);
            uploadReq.setImage_path(s);
            new NetHelp(getRhcActivity())
                .request(RequestTag.upload,uploadReq, new RHCAcceptor.Acceptor1<JSONObject>() {
              @Override
              public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                UploadRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<UploadRes>() {
                  @Override
                  public void accept(UploadRes uploadRes,boolean isRunOnUiThread) {
                    BuyerInfoEditReq editReq = new BuyerInfoEditReq();
                    // The edit request carries the upload id from the first response, not the
                    // local path.
                    editReq.setImage(uploadRes.getId());
                    new NetHelp(getRhcActivity())
                        .request(RequestTag.buyerInfoEdit,editReq,
                            new RHCAcceptor.Acceptor1<JSONObject>() {
                              @Override
                              public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                                // Shows the local path s that was just uploaded; a load failure
                                // shows the loading-error drawable.
                                Glide.with(getRhcActivity()).load(s)
                                    .error(R.drawable.ic_rhc_loading_error).into(headerImage);
                                ToastUtils.showShort(getRhcActivity(), "头像设置成功！");
                              }
                            }, new RHCAcceptor.Acceptor1<Exception>() {
                      @Override
                      public void accept(Exception exception,boolean isRunOnUiThread) {
                        ToastUtils.showShort(getRhcActivity(), "头像设置失败！\n" + exception.getMessage());
                      }
                    });
                  }
                });
              }
            }, new RHCAcceptor.Acceptor1<Exception>() {
              @Override
              public void accept(Exception exception,boolean isRunOnUiThread) {
                // A failed upload shows only the exception message, and the edit request is never
                // sent.
                ToastUtils.showShort(getRhcActivity(), exception.getLocalizedMessage());
              }
            });
          }
        });
        setHeaderImageAlert.showAtActivity(getRhcActivity());
      }
    });
  }

  /**
   * The chosen item's id is sent as the sex value. Its name is written to sexView only after the
   * edit succeeds, so the label does not show an unsaved choice.
   */
  public void initSetBuyerSex(final TextView sexView,View sexButton) {
    sexButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SetSexSelector setSexSelector = new SetSexSelector(getRhcActivity(),null,null);
        setSexSelector.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
          @Override
          public void accept(final ListViewSelector.Item item,boolean isRunOnUiThread) {
            BuyerInfoEditReq buyerInfoEditReq = new BuyerInfoEditReq();
            buyerInfoEditReq.setSex(item.getId());
            new NetHelp(getRhcActivity())
                .request(RequestTag.buyerInfoEdit,buyerInfoEditReq,
                    new RHCAcceptor.Acceptor1<JSONObject>() {
                      @Override
                      public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                        sexView.setText(item.getName());
                        ToastUtils.showShort(getRhcActivity(),"性别设置成功！");
                      }
                    }, new RHCAcceptor.Acceptor1<Exception>() {
              @Override
              public void accept(Exception exception,boolean isRunOnUiThread) {
                ToastUtils.showShort(getRhcActivity(),"性别设置失败！");
              }
            });
          }
        });
        setSexSelector.showAtActivity(getRhcActivity());
      }
    });
  }

  /**
   * The nick must be non-empty and 4 to 20 chars long, inclusive, counted with String.length. For
   * example "abc" (3) gets the length hint and "abcd" (4) is sent. The screen finishes once the
   * edit succeeds.
   */
  public void initSetBuyerNick(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isEmpty(etView.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setContentText("昵称不能为空！").setWrongIcon()
              .showAtActivity(getRhcActivity());
        }else if(etView.getText().toString().length() >= 4 && etView.getText().toString().length() <= 20){
          final BuyerInfoEditReq buyerInfoEditReq = new BuyerInfoEditReq();
          buyerInfoEditReq.setNick(etView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.buyerInfoEdit,buyerInfoEditReq,
                  new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                      ToastUtils.showShort(getRhcActivity(),"昵称设置成功！");
                      getRhcActivity().finish();
                    }
                  }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastUtils.showShort(getRhcActivity(),
                  ExceptionUtils.convertLocationMessage(exception,"昵称设置失败！"));
            }
          });
        }else{
          ToastWithIcon.init(getRhcActivity()).setContentText("请输入4-20位字符的昵称")
                       .setWrongIcon().showAtActivity(getRhcActivity());
        }
      }
    });
  }

  /**
   * Only emptiness is checked; any non-empty name is sent, and the server answer decides success.
   */
  public void initSetBuyerName(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isEmpty(etView.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setContentText("联系人姓名不能为空！")
              .setWrongIcon().showAtActivity(getRhcActivity());
        }else {
          BuyerInfoEditReq buyerInfoEditReq = new BuyerInfoEditReq();
          buyerInfoEditReq.setName(etView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.buyerInfoEdit,buyerInfoEditReq,
                       new RHCAcceptor.Acceptor1<JSONObject>() {
                         @Override
                         public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                           ToastUtils.showShort(getRhcActivity(),"联系人姓名设置成功！");
                           getRhcActivity().finish();
                         }
                       }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastUtils.showShort(getRhcActivity(),
                  ExceptionUtils.convertLocationMessage(exception,"联系人姓名设置失败！"));
            }
          });
        }
      }
    });
  }

  /**
   * The contact phone is checked only for emptiness, not with isPhone, and is sent as the phone
   * field of a buyer info edit.
   */
  public void initSetBuyerPhone(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isEmpty(etView.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setContentText("联系人电话不能为空！")
                       .setWrongIcon().showAtActivity(getRhcActivity());
        }else {
          BuyerInfoEditReq buyerInfoEditReq = new BuyerInfoEditReq();
          buyerInfoEditReq.setPhone(etView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.buyerInfoEdit,buyerInfoEditReq,
                       new RHCAcceptor.Acceptor1<JSONObject>() {
                         @Override
                         public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                           ToastUtils.showShort(getRhcActivity(),"联系人电话设置成功！");
                           getRhcActivity().finish();
                         }
                       }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastUtils.showShort(getRhcActivity(),
                  ExceptionUtils.convertLocationMessage(exception,"联系人电话设置失败！"));
            }
          });
        }
      }
    });
  }

  /**
   * Sends the same buyerInfoEdit request with the phone field as initSetBuyerPhone, with the same
   * checks and messages.
   */
  public void initSetAccountPhone(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isEmpty(etView.getText().toString())){
          ToastWithIcon.init(getRhcActivity()).setContentText("联系人电话不能为空！")
                       .setWrongIcon().showAtActivity(getRhcActivity());
        }else {
          BuyerInfoEditReq buyerInfoEditReq = new BuyerInfoEditReq();
          buyerInfoEditReq.setPhone(etView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.buyerInfoEdit,buyerInfoEditReq,
                       new RHCAcceptor.Acceptor1<JSONObject>() {
                         @Override
                         public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                           ToastUtils.showShort(getRhcActivity(),"联系人电话设置成功！");
                           getRhcActivity().finish();
                         }
                       }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastUtils.showShort(getRhcActivity(),
                  ExceptionUtils.convertLocationMessage(exception,"联系人电话设置失败！"));
            }
          });
        }
      }
    });
  }

  /**
   * Shows the Config phone at once, then replaces it with the server's masked mobile number. The
   * certification line shows the card number masked by hideMidOfNumber with 3 and 3 when
   * certified, otherwise the not-certified label.
   */
  public void initLoadBuyerAccount(final TextView phoneView,final TextView emailView,
                                   final TextView tv_certificationInfo){
    phoneView.setText(StringUtils.convertCompact(Config.getPhone()));
    BuyerInfoReq buyerInfoReq = new BuyerInfoReq();
    new NetHelp(getRhcActivity())
        .request(RequestTag.buyerInfo,buyerInfoReq, new RHCAcceptor.Acceptor1<JSONObject>() {
          @Override
          public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
            BuyerInfoRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
              @Override
              public void accept(final BuyerInfoRes buyerInfoRes,boolean isRunOnUiThread) {
               new RHCThread.UIThread(getRhcActivity()) {
                 @Override
                 public void run(Context context) {
                   emailView.setText(StringUtils.convertCompact(buyerInfoRes.getEmail()));
                   phoneView.setText(StringUtils.hideMidOfPhoneNumber(
                       StringUtils.convertCompact(buyerInfoRes.getMobilephone())));
                   tv_certificationInfo.setText(buyerInfoRes.isBuyerCertification()?
                                                    StringUtils
                                                        .hideMidOfNumber(buyerInfoRes.getCardNo(),3,3)
                                                    :"未认证");
                 }
               }.start();
              }
            });
          }
        }, new RHCAcceptor.Acceptor1<Exception>() {
          @Override
          public void accept(Exception exception,boolean isRunOnUiThread) {
            // Any failure gives the same email-fetch message, even though phone and certification
            // were loaded by the same request.
            ToastUtils.showShort(getRhcActivity(),"获取用户邮箱号失败！");
          }
        });
  }

  /**
   * Step 2 of certification. For rhCard the shared method passes true for any non-empty code. The
   * real check is therefore the auth request, which carries PHONE (as rewritten from the card
   * response), the typed code, rhCardNo and rhCardPassword. On success it moves to step 3, passing
   * on orderId and, only when orderId is present, rhCardNo.
   */
  public void initSetAccountCertificationStep2(TextView phoneView, EditText verificationCode,
                                               TextView verificationCodeButton, TextView submit) {
    sendVerificationCodeBeforeDoingSomeThing(VerificationCodeType.rhCard,phoneView,verificationCode,
                                             verificationCodeButton,submit,
                                             new RHCAcceptor.Acceptor2<Boolean,String>() {
      @Override
      public void accept(Boolean aBoolean,String s,boolean isRunOnUiThread) {
        if(aBoolean){
          BuyerAuthReq buyerAuthReq = new BuyerAuthReq();
          buyerAuthReq.setPhone(getRhcActivity().getIntent().getStringExtra("PHONE"));
          buyerAuthReq.setCode(verificationCode.getText().toString());
          buyerAuthReq.setCardNo(getRhcActivity().getIntent().getStringExtra("rhCardNo"));
          buyerAuthReq.setCardPwd(getRhcActivity().getIntent().getStringExtra("rhCardPassword"));
          new NetHelp(getRhcActivity())
              .request(RequestTag.auth,buyerAuthReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
              // Parsed as the base ResponseNP type; no field of it is read, only that parsing
              // reached this callback.
              BuyerAuthRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ResponseNP>() {
                @Override
                public void accept(ResponseNP responseNP,boolean isRunOnUiThread) {
                  new RHCThread.UIThread(getRhcActivity()) {
                    @Override
                    public void run(Context context) {
                      Intent intent = new Intent();
                      // rhCardNo is passed on only inside the orderId branch, so step 3 sees the
                      // card number only on the paying path.
                      if(getRhcActivity().getIntent().hasExtra("orderId")){
                        intent.putExtra("orderId",
                            getRhcActivity().getIntent().getStringExtra("orderId"));
                        if(getRhcActivity().getIntent().hasExtra("rhCardNo")){
                          intent.putExtra("rhCardNo",
                              getRhcActivity().getIntent().getStringExtra("rhCardNo"));
                        }
                      }
                      getRhcActivity().startActivity(SetAccountCertificationStep3Activity.class, intent);
                      getRhcActivity().finish();
                    }
                  }.start();
                }
              });
            }
          }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastWithIcon.init(getRhcActivity()).setContentText(exception.getLocalizedMessage())
                  .setWrongIcon().showAtActivity(getRhcActivity());
            }
          });
        }else{
          // Reached only with a false result. For the rhCard type the shared method never produces
          // one, because empty codes are stopped before the acceptor.
          ToastWithIcon.init(getRhcActivity()).setContentText(s)
              .setWrongIcon().showAtActivity(getRhcActivity());
        }
      }
    });
  }

  /**
   * Step 1 of certification. Card number and password must both be non-empty. Both then go to step
   * 2 as the rhCardNo and rhCardPassword extras, with orderId passed on when present. No request
   * is sent here.
   */
  public void initSetAccountCertificationStep1(EditText et_cardNo,EditText et_cardPassword,View submit) {
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (StringUtils.isEmpty(et_cardNo.getText().toString())) {
          ToastUtils.showShort(getRhcActivity(),"主卡号不能为空！");
        } else if (StringUtils.isEmpty(et_cardPassword.getText().toString())) {
          ToastUtils.showShort(getRhcActivity(),"卡密码不能为空！");
        } else{
          Intent intent = new Intent();
          intent.putExtra("rhCardNo",et_cardNo.getText().toString());
          intent.putExtra("rhCardPassword",et_cardPassword.getText().toString());
          if(getRhcActivity().getIntent().hasExtra("orderId")){
            intent.putExtra("orderId",
                getRhcActivity().getIntent().getStringExtra("orderId"));
          }
          getRhcActivity().startActivity(SetAccountCertificationStep2Activity.class,intent);
          getRhcActivity().finish();
        }
      }
    });
  }

  /**
   * Step 3. The forwarding intent is built once, up front. Submit opens RHCardPayActivity only
   * when an orderId came along, and always closes this screen. Meanwhile buyer info is fetched: if
   * certified, the card-holder fields are shown; if not certified, or on failure, a toast is shown
   * and the screen closes.
   */
  public void initSetAccountCertificationStep3(TextView tv_phone,TextView tv_rhMainCardNo,
                                                TextView tv_userName,TextView tv_freeManID,
                                                View submit) {
    final Intent intent = new Intent();
    if(getRhcActivity().getIntent().hasExtra("orderId")){
      intent.putExtra("orderId",getRhcActivity().getIntent().getStringExtra("orderId"));
      if(getRhcActivity().getIntent().hasExtra("rhCardNo")){
        intent.putExtra("rhCardNo",getRhcActivity().getIntent().getStringExtra("rhCardNo"));
      }
    }
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tests the current intent rather than the built one; both agree, since orderId was copied
        // whenever present.
        if (getRhcActivity().getIntent().hasExtra("orderId")) {
          getRhcActivity().startActivity(RHCardPayActivity.class,intent);
        }
        getRhcActivity().finish();
      }
    });
    new NetHelp(getRhcActivity())
        .request(RequestTag.buyerInfo,new BuyerInfoReq(), new RHCAcceptor.Acceptor1<JSONObject>() {
          @Override
          public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
            BuyerInfoRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
              @Override
              public void accept(final BuyerInfoRes buyerInfoRes,boolean isRunOnUiThread) {
                // The card-holder fields come from the server response, not from intent extras.
                if(buyerInfoRes.isBuyerCertification()){
                  new RHCThread.UIThread(getRhcActivity()) {
                    @Override
                    public void run(Context context) {
                      tv_phone.setText(StringUtils.hideMidOfPhoneNumber(
                          StringUtils.convertCompact(buyerInfoRes.getCardPhone())));
                      tv_rhMainCardNo.setText(StringUtils.convertCompact(buyerInfoRes.getCardNo()));
                      tv_userName.setText(StringUtils.convertCompact(buyerInfoRes.getCardName()));
                      tv_freeManID.setText(StringUtils.convertCompact(buyerInfoRes.getIdNo()));
                    }
                  }.start();
                }else{
                  new RHCThread.UIThread(getRhcActivity()) {
                    @Override
                    public void run(Context context) {
                      ToastUtils.showShort(getRhcActivity(),"实名认证失败！请重试！");
                      getRhcActivity().finish();
                    }
                  }.start();
                }
              }
            });
          }
        }, new RHCAcceptor.Acceptor1<Exception>() {
          @Override
          public void accept(Exception exception,boolean isRunOnUiThread) {
            ToastUtils.showShort(getRhcActivity(),exception.getLocalizedMessage());
            getRhcActivity().finish();
          }
        });
  }

  /**
   * Binds a new account phone. The number must pass isPhone and must not be registered yet,
   * meaning checkAccountIsExist passes false. Confirming passes PHONE to
   * setAccountPhoneCheckVerificationCodeActivity and closes this screen; no code is sent from
   * here.
   */
  public void initBuyerAccountPhone(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isPhone(etView.getText().toString())){
          checkAccountIsExist(etView.getText().toString(), new RHCAcceptor.Acceptor1<Boolean>() {
            @Override
            public void accept(Boolean aBoolean,boolean isRunOnUiThread) {
              if(aBoolean){
                ToastWithIcon.init(getRhcActivity()).setContentText("手机号已被绑定！")
                             .setWrongIcon().showAtActivity(getRhcActivity());
              }else{
                Confirm.init(getRhcActivity()).setTitle("手机号确认").setSubTitle(
                    "我们将对您的手机发出校验码\n" +
                        StringUtils.hideMidOfPhoneNumber(etView.getText().toString()))
                       .setOnClickBtYesListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                           // Disabling the yes button keeps a double tap from starting the next
                           // screen twice.
                           view.setEnabled(false);
                           Intent intent = new Intent();
                           intent.putExtra("PHONE",etView.getText().toString());
                           getRhcActivity().startActivity(setAccountPhoneCheckVerificationCodeActivity.class,
                                                          intent);
                           getRhcActivity().finish();
                         }
                       }).showAtActivity(getRhcActivity());
              }
            }
          });
        }else {
          ToastWithIcon.init(getRhcActivity()).setContentText("手机号不能为空！")
                       .setWrongIcon().showAtActivity(getRhcActivity());
        }
      }
    });
  }

  /**
   * The email must pass isEmailRight on the device. It is then sent as a buyerAccount request, and
   * the screen finishes on success.
   */
  public void initSetBuyerAccountEmail(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isEmailRight(etView.getText().toString())){
          BuyerAccountReq buyerAccountReq = new BuyerAccountReq();
          buyerAccountReq.setEmail(etView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.buyerAccount,buyerAccountReq,
                  new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                      ToastUtils.showShort(getRhcActivity(),"邮箱绑定成功！");
                      getRhcActivity().finish();
                    }
                  }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastUtils.showShort(getRhcActivity(),
                  ExceptionUtils.convertLocationMessage(exception,"邮箱绑定失败！"));
            }
          });
        }else {
          ToastWithIcon.init(getRhcActivity()).setContentText("邮箱格式不正确！")
                       .setWrongIcon().showAtActivity(getRhcActivity());
        }
      }
    });
  }

  /**
   * The new password uses the same isPasswordRight rule as login and sign-up. It goes out as a
   * buyerAccount request; on success the result screen opens and this one finishes.
   */
  public void initSetBuyerAccountPassword(final EditText etView,View submitButton) {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(StringUtils.isPasswordRight(etView.getText().toString())){
          BuyerAccountReq buyerAccountReq = new BuyerAccountReq();
          buyerAccountReq.setPassword(etView.getText().toString());
          new NetHelp(getRhcActivity())
              .request(RequestTag.buyerAccount,buyerAccountReq,
                       new RHCAcceptor.Acceptor1<JSONObject>() {
                         @Override
                         public void accept(JSONObject jsonObject,boolean isRunOnUiThread) {
                           ToastUtils.showShort(getRhcActivity(),"密码修改成功！");
                           getRhcActivity().startActivity(SetAccountLoginPassWordResultActivity.class);
                           getRhcActivity().finish();
                         }
                       }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception exception,boolean isRunOnUiThread) {
              ToastUtils.showShort(getRhcActivity(),
                  ExceptionUtils.convertLocationMessage(exception,"密码修改失败！"));
            }
          });
        }else{
          ToastWithIcon.init(getRhcActivity()).setContentText("密码输入有误！\n请输入8-16位数字、字母、\n符号的任意组合")
              .setWrongIcon().showAtActivity(getRhcActivity());
        }
      }
    });
  }
}
