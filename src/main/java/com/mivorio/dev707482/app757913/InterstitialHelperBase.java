package com.mivorio.dev707482.app757913;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Runs a caller's action around an interstitial ad at the point chosen by getState(), and reports
 * each finish to AdBannerHelper.
 */
public abstract class InterstitialHelperBase
{
    static AudioItem currentAudioItem;
    static Context appContext;
    static AudioServiceReceiver audioServiceReceiver;
    static boolean audioRestorePending;
    private Runnable pendingAction;

    boolean active = true;

    /**
     * Stores a random event count between 2 and 4.
     * @return the stored count.
     */
    static int randomizeEventCount(Context context)
    {
        int count = new Random().nextInt(3) + 2;
        setEventCount(context, count);
        return count;
    }

    /**
     * apply writes to disk asynchronously, but a read made right after already sees the new value.
     */
    static void setEventCount(Context context, int count)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(
            "com.mivorio.dev707482.app757913.interstitial", Context.MODE_PRIVATE).edit();
        editor.putInt("interstitialAdEventCount", count);
        editor.apply();
    }

    /**
     * Requests showing an Interstitial Ad and runs the specified action at the
     * point selected by the state.
     * @param onShown action to run.
     * @return the result of canShow().
     */
    public final boolean requestShow(Runnable onShown)
    {
        // keep the action so it can be run later
        pendingAction = onShown;

        // run the action right away if the state asks for that
        if (getState() == InterstitialState.BEFORE_SHOW)
        {
            // runPendingAction clears the action once it has run, so even if the check below also
            // matches, the action runs only once.
            runPendingAction();
            AdBannerHelper.onInterstitialFinished();
        }

        // When the ad can't be shown, the action runs now, so it is never left waiting for
        // callbacks that will not come.
        boolean success = canShow();

        // run the action if the Ad can't be displayed or the state asks for it now
        if (!success || (getState() == InterstitialState.AFTER_REQUEST))
        {
            runPendingAction();
            AdBannerHelper.onInterstitialFinished();
        }

        return success;
    }

    protected abstract int getState();

    protected abstract boolean isAdReady();

    protected abstract boolean showAd(Activity context);

    protected abstract boolean canShow();

    protected void onAdDismissed()
    {
    }

    /**
     * Notifies the helper object that the interstitial ad was shown so that the
     * waiting action can be run.
     */
    protected final void onAdShown()
    {
        // ON_SHOWN runs the action only once an ad is shown. ON_SHOWN_OR_FAILED also runs it in
        // onAdFailed. The finish is reported either way.
        if ((getState() == InterstitialState.ON_SHOWN) ||
            (getState() == InterstitialState.ON_SHOWN_OR_FAILED))
            runPendingAction();

        AdBannerHelper.onInterstitialFinished();
    }

    /**
     * Notifies the helper object that the interstitial ad failed to load so
     * that the waiting action can be run.
     */
    protected final void onAdFailed()
    {
        if (getState() == InterstitialState.ON_SHOWN_OR_FAILED)
            runPendingAction();

        AdBannerHelper.onInterstitialFinished();
    }

    protected abstract void loadAd();

    private void runPendingAction()
    {
        // Nulled after running, so a later callback for the same request does nothing.
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                if ("".equals(intent.getAction()))
                {
                    String updateTypeName = intent.getStringExtra("");
                    // valueOf throws for a null name or one that is not a State constant.
                    AudioPlaybackStates.State action = AudioPlaybackStates.State.valueOf(updateTypeName);
                    switch (action)
                    {
                        case Paused:
                        {
                            // Only the first Paused update after audioRestorePending is set
                            // records the item. The flag is then cleared so later pauses don't
                            // replace it.
                            if (audioRestorePending)
                            {
                                AudioItem item = intent.getParcelableExtra("");
                                currentAudioItem = item;
                                audioRestorePending = false;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
