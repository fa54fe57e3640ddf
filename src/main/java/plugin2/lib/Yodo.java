/*
 * Connects a Corona Lua app to the Yodo1 MAS ad SDK and shows banner, interstitial and rewarded
 * ads. init sets privacy options, starts the SDK and preloads the interstitial and rewarded ads.
 * The show methods post their SDK and view work to the UI thread. Every outcome goes back to Lua
 * through dispatchEvent, which queues a task on the Corona runtime thread to raise a "plugin2lib"
 * event with a message string. showBanner does nothing until a successful init has set the
 * initialized flag, and bannerAdView is shared state that the banner, interstitial and reward
 * paths replace or clear.
 */
package plugin2.lib;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.yodo1.mas.Yodo1Mas;
import com.yodo1.mas.banner.Yodo1MasBannerAdListener;
import com.yodo1.mas.banner.Yodo1MasBannerAdSize;
import com.yodo1.mas.banner.Yodo1MasBannerAdView;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.helper.model.Yodo1MasAdBuildConfig;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAd;
import com.yodo1.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.yodo1.mas.reward.Yodo1MasRewardAd;
import com.yodo1.mas.reward.Yodo1MasRewardAdListener;

public class Yodo {
    /**
     * Name given to every Lua event this class raises, so Lua code must listen under this one name
     * whatever the ad type.
     */
    private static final String EVENT_NAME = "plugin2lib";
  /**
   * Created on the first getInstance call and reused afterward.
   */
  private static Yodo INSTANCE;
  /**
   * The banner this class currently owns, or null. showBanner assigns it on the caller's thread,
   * and the UI-thread tasks compare it and clear it.
   */
  private Yodo1MasBannerAdView bannerAdView;

  /**
   * Becomes true only in onMasInitSuccessful and is never reset, so a failed init leaves
   * showBanner returning early.
   */
  private boolean initialized = false;


    /**
     * Lazily creates the single instance on first call and returns that same object on every later
     * call.
     */
    public static Yodo getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Yodo();
        }
        return INSTANCE;
    }

    private Yodo() {
    }


    /**
     * listener is a Lua reference handed to CoronaLua.dispatchEvent. The event table gets a "msg"
     * field, or an "isError" field set to "err" when adsMessage is null. For example,
     * dispatchEvent("init_success", ref) raises {name="plugin2lib", msg="init_success"}.
     * Exceptions from queueing or dispatching are printed and swallowed, so a failed dispatch
     * never reaches the ad callbacks.
     */
    public void dispatchEvent(String adsMessage, int listener) {
        try {

            CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
                @Override
                public void executeUsing(CoronaRuntime runtime) {

                    // Runs on the Corona runtime thread, where the Lua state may be used.
                    LuaState L = runtime.getLuaState();
                    CoronaLua.newEvent( L, EVENT_NAME );


                    if (adsMessage!= null)
                    {
                        L.pushString(adsMessage);
                        // Index -2 is the new event table, which sits under the string just
                        // pushed.
                        L.setField(-2, "msg");
                    }
                    else
                    {
                        L.pushString("err");
                        L.setField(-2, "isError");
                    }

                    try {
                      // The 0 asks for no return values from the Lua listener.
                      CoronaLua.dispatchEvent(L, listener, 0);
                    }
                    catch (Exception e){
                        System.out.println("Dispatch Event ignored "+e.toString());
                    }
                }
            });
        }
        catch(Exception e){
            System.out.println("Dispatch Event err "+e.toString());
        }
    }

  /**
   * Posts all SDK setup to the UI thread. The privacy config is applied in the same task before
   * initMas. On success Lua gets "init_success", showBanner is unlocked and both full-screen ads
   * start loading. On failure Lua gets "init_fail". Only Errors are caught here; exceptions
   * propagate.
   */
  void init(int listener)
  {
    CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

      @Override
      public void run() {
        try {

            Yodo1MasAdBuildConfig config = new Yodo1MasAdBuildConfig.Builder()
                    .enableUserPrivacyDialog(true)
                    .userAgreementUrl("https://publisher.example/privacy-policy/terms_of_use.txt")
                    .privacyPolicyUrl("https://publisher.example/privacy-policy/privacy_policy.txt")
                    .build();
            Yodo1Mas.getInstance().setAdBuildConfig(config);
            
          Yodo1Mas.getInstance().initMas(CoronaEnvironment.getCoronaActivity(), "YOUR_YODO1_APP_KEY", new Yodo1Mas.InitListener() {
            @Override
            public void onMasInitSuccessful() {

              dispatchEvent("init_success", listener );

              Log.d("yodo1", "initSuccess");

              // Set after the success event is queued, so Lua may see "init_success" before this
              // flag is true.
              initialized = true;

              // Preloads both full-screen ads so the first isLoaded checks in showInterstitial and
              // showRewardVideo can succeed.
              Yodo1MasInterstitialAd.getInstance().loadAd(CoronaEnvironment.getCoronaActivity());
              Yodo1MasRewardAd.getInstance().loadAd(CoronaEnvironment.getCoronaActivity());

            }
            @Override
            public void onMasInitFailed(Yodo1MasError error) {
              Log.d("yodo1", "initFailed");
              System.out.println(error);

              dispatchEvent("init_fail", listener);
            }
          });
        }
        catch (Error e)
        {
          System.out.println("yodo init error");
        }

      }

    });
  }

  /**
   * With inThread true, the current banner is captured and destroyed later on the UI thread. The
   * field is cleared only if it still holds that banner, so a newer banner assigned meanwhile by
   * showBanner survives. With inThread false, the banner is destroyed and cleared right away on
   * the calling thread. The interstitial and reward paths use false from inside their UI-thread
   * tasks.
   */
  public void destroyBanner(boolean inThread) {

      if (inThread) {
          // Only the banner present now is destroyed, not one created before the task runs
          final Yodo1MasBannerAdView oldBannerAdView = bannerAdView;
          CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

              @Override
              public void run() {
                  try {
                      Log.d("yodo1", "banner add destroyed");

                      if (oldBannerAdView != null) {
                          oldBannerAdView.destroy();
                          if (bannerAdView == oldBannerAdView) {
                              bannerAdView = null;
                          }
                      }
                  } catch (Error e) { }

              }

          });
      } else {
          // A null field means there is nothing to destroy, so repeated calls do nothing.
          if (bannerAdView != null) {
              bannerAdView.destroy();
              bannerAdView = null;
          }
      }
  }

    /**
     * Always returns 1, whether or not a banner was started. Before init it returns with no banner
     * and no event. Otherwise it schedules removal of any existing banner and builds the new view
     * on the calling thread with listener callbacks that report to Lua. It then queues loading and
     * attaching on the UI thread.
     */
    int showBanner(final String placeId,final int statusBarHeight, final int listener )
    {
      Log.d("yodo1", "showBanner=== "+placeId);

      if (!initialized) {
        return 1;
      }

        if (bannerAdView != null) {
          // The destroy task is queued before the load task below, so on the UI thread the old
          // view goes before the new one is added.
          destroyBanner(true);
        }

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        // Places the banner, centred horizontally, statusBarHeight below the top of the content
        // view.
        params.topMargin = statusBarHeight;

        // Assigned at once so a later showBanner or destroyBanner sees this view even before the
        // UI task has added it.
        bannerAdView = new Yodo1MasBannerAdView(CoronaEnvironment.getApplicationContext());
        bannerAdView.setAdSize(Yodo1MasBannerAdSize.Banner);
        // Each callback forwards a fixed message to the listener given to this call, such as
        // "banner_load_success" or "banner_closed".
        bannerAdView.setAdListener(new Yodo1MasBannerAdListener() {
          @Override
          public void onBannerAdLoaded(Yodo1MasBannerAdView banner) {
            Log.d("yodo1", "onBannerAdLoaded");


            Log.d("yodo1", "banner visiblity 222");
            dispatchEvent("banner_load_success", listener);
          }

          @Override
          public void onBannerAdFailedToLoad(Yodo1MasBannerAdView banner, Yodo1MasError error) {
            Log.d("yodo1", "onBannerAdFailedToLoad");
            System.out.println(error);

            dispatchEvent("banner_load_failed", listener);
          }

          @Override
          public void onBannerAdOpened(Yodo1MasBannerAdView banner) {
            Log.d("yodo1", "onBannerAdOpened");

            dispatchEvent("banner_open_success", listener);
          }

          @Override
          public void onBannerAdFailedToOpen(Yodo1MasBannerAdView banner, Yodo1MasError error) {
            Log.d("yodo1", "onBannerAdFailedToOpen");

            dispatchEvent("banner_open_fail", listener);
          }

          @Override
          public void onBannerAdClosed(Yodo1MasBannerAdView banner) {
            Log.d("yodo1", "onBannerAdClosed");

            dispatchEvent("banner_closed", listener);
          }
        });
      // Captured for the identity check in the UI task below.
      final Yodo1MasBannerAdView newBannerAdView = bannerAdView;
      CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

              @Override
              public void run() {
                try {

                  // Reads the field when the task runs, so a banner already cleared by
                  // destroyBanner(false), or replaced by a later showBanner, is not loaded or added.
                  if (bannerAdView == newBannerAdView) {

                    if (placeId != null) {
                      // With a null placeId no placement is set and the SDK's default is used.
                      bannerAdView.setAdPlacement(placeId);
                    }

                    bannerAdView.loadAd();

                    FrameLayout contentView = CoronaEnvironment.getCoronaActivity().findViewById(android.R.id.content);

                    // The banner is added before the load completes, so it is in the layout while
                    // loading.
                    contentView.addView(bannerAdView, params);
                  }
                } catch (Error e) { System.out.println("Error on show banner +++++++++++++++ ===== "+e); }

              }

            });
      return 1;
    }

    /**
     * The SDK keeps one interstitial listener, so each call replaces it and later events go to
     * this call's listener reference. Only a failed open ("errInterAdFail") and a close
     * ("InterstitialClose") reach Lua; load results are only printed. Callers should treat
     * "errInterstitialNotReady" as a cue to try again later.
     */
    void showInterstitial(final int listener,final String placeId, final boolean load)
    {
      Log.d("yodo1", "showInterstitial=== "+placeId);

        Yodo1MasInterstitialAd.getInstance().setAdListener(new Yodo1MasInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(Yodo1MasInterstitialAd ad) {

          System.out.println("On intersitial onInterstitialAdLoaded ------------------------  ");

            }

            @Override
            public void onInterstitialAdFailedToLoad(Yodo1MasInterstitialAd ad, Yodo1MasError error) {

          System.out.println("On intersitial onInterstitialAdFailedToLoad ------------------------  ");

            }

            @Override
            public void onInterstitialAdOpened(Yodo1MasInterstitialAd ad) {
          System.out.println("On intersitial onInterstitialAdOpened ------------------------  ");
            }

            @Override
            public void onInterstitialAdFailedToOpen(Yodo1MasInterstitialAd ad, Yodo1MasError error) {
          dispatchEvent("errInterAdFail", listener);

          System.out.println("On intersitial onInterstitialShowFailed ------------------------  ");
          System.out.println(error);
            }
            
            @Override
            public void onInterstitialAdClosed(Yodo1MasInterstitialAd ad) {

          System.out.println("On intersitial onInterstitialAdClosed ------------------------  ");

          dispatchEvent("InterstitialClose", listener);

            }

        });

        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

              @Override
              public void run() {
                try {

                  if (Yodo1MasInterstitialAd.getInstance().isLoaded()) {

                    // Removes the banner before the full-screen ad opens. Passing false is fine
                    // here because this task already runs on the UI thread.
                    destroyBanner(false);

                    if (placeId != null) {
                      Log.d("yodo1", "interPlaceid=== "+placeId);
                      Yodo1MasInterstitialAd.getInstance().showAd(CoronaEnvironment.getCoronaActivity(), placeId);
                    }
                    else {
                      Log.d("yodo1", "interPlaceid=== NOT GOT "+placeId);
                      // Without a placeId the ad is shown under the placement name "ad_unknownId".
                      Yodo1MasInterstitialAd.getInstance().showAd(CoronaEnvironment.getCoronaActivity(), "ad_unknownId");
                    }

                  } else {

                    // Starts a fresh load so a later call may find the ad ready.
                    Yodo1MasInterstitialAd.getInstance().loadAd(CoronaEnvironment.getCoronaActivity());

                    dispatchEvent("errInterstitialNotReady", listener);
                  }
                } catch (Error e) { System.out.println("Error on showInterstitial +++++++++++++++ ===== "+e); dispatchEvent("errTryCatchAd", listener); }

              }

            });
    }
    /**
     * Records whether the SDK granted a reward for the current rewarded ad. It is reset after a
     * close or a failed open so each showing starts from false.
     */
    boolean videoWatched = false;

    /**
     * With load true, only readiness is checked: Lua gets "rewardReady", or gets
     * "errRewardNotReady" while a new load starts. With load false, a loaded ad is shown after the
     * banner is removed; otherwise Lua gets "errRewardNotReady" and no load is started. As with
     * interstitials, each call replaces the single SDK listener.
     */
    void showRewardVideo(final boolean load, final int listener,final String placeId)
    {
      Log.d("yodo1", "showRewardVideo=== "+placeId);

        Yodo1MasRewardAd.getInstance().setAdListener(new Yodo1MasRewardAdListener() {
            @Override
            public void onRewardAdLoaded(Yodo1MasRewardAd ad) {
          Log.e("yodo1", "On reward onRewardAdLoaded ------------------------  ");

            }

            @Override
            public void onRewardAdFailedToLoad(Yodo1MasRewardAd ad, Yodo1MasError error) {

          Log.e("yodo1", "On reward onRewardAdFailedToLoad ------------------------  ");

            }

            @Override
            public void onRewardAdOpened(Yodo1MasRewardAd ad) {

          Log.e("yodo1", "On reward onRewardAdOpened ------------------------  ");
            }

            @Override
            public void onRewardAdFailedToOpen(Yodo1MasRewardAd ad, Yodo1MasError error) {

          Log.e("yodo1", "On reward onRewardAdFailedToOpen ------------------------  ");
          System.out.println(error);

          dispatchEvent("errVideoAdFail", listener);

          videoWatched = false;
            }
            
            @Override
            public void onRewardAdClosed(Yodo1MasRewardAd ad) {

                Log.e("yodo1", "On reward onAdClosed ------------------------  "+videoWatched);


              // The choice depends on the earned callback arriving before close. Earned then
              // closed gives "VideoFinish", and closed without earning gives "errDidntCompleteAd".
              if (videoWatched) {
                dispatchEvent("VideoFinish", listener);
              }
              else {
                dispatchEvent("errDidntCompleteAd", listener);
              }

              videoWatched = false;



            }

            @Override
            public void onRewardAdEarned(Yodo1MasRewardAd ad) {
          videoWatched = true;

                Log.e("yodo1", "On reward onAdvertRewardEarned ------------------------  ");

            }

        });

        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

          @Override
          public void run() {
                try
                {
                  Log.d("yodo1", "Starting reward thead");
                  if (load)
                  {
                    // This branch only checks readiness and never shows an ad.
                    Log.d("yodo1", "Ad already loaded");
                    boolean available = Yodo1MasRewardAd.getInstance().isLoaded();

                    if (available) {
                      System.out.println("Is Rewarded video is available"+available);

                      dispatchEvent("rewardReady", listener);

                    } else {

                      Log.d("yodo1", "Failed to show");
                      Yodo1MasRewardAd.getInstance().loadAd(CoronaEnvironment.getCoronaActivity());

                      dispatchEvent("errRewardNotReady", listener);
                    }
                  }
                  else {
                    Log.d("yodo1", "Ad Not loaded, trying to load");

                    if (Yodo1MasRewardAd.getInstance().isLoaded()) {

                      destroyBanner(false);

                      if (placeId != null) {
                        Log.d("yodo1", "videoPlaceId=== "+placeId);
                        Yodo1MasRewardAd.getInstance().showAd(CoronaEnvironment.getCoronaActivity(), placeId);
                      }
                      else {
                        Log.d("yodo1", "videoPlaceId=== NOT AVAILABLE"+placeId);

                        Yodo1MasRewardAd.getInstance().loadAd(CoronaEnvironment.getCoronaActivity());

                        // Without a placeId a load is requested and the already-loaded ad is then
                        // shown under "ad_unknownRewardId".
                        Yodo1MasRewardAd.getInstance().showAd(CoronaEnvironment.getCoronaActivity(), "ad_unknownRewardId");
                      }

                    } else {

                      Log.d("yodo1", "Failed to show");
                      dispatchEvent("errRewardNotReady", listener);

                    }
                  }
                }
                catch(Error e){
          // Only Errors are caught, and they are reported to Lua as "errTryCatchAd2" so the Lua
          // side still gets a result.
          dispatchEvent("errTryCatchAd2", listener);

                    Log.d("yodo1", "Error on rewarded video"+e);
                }

            }

        });
    }

}
