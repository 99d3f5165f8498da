/*
 * Implements the commerce listener by sending every callback through print. print appends the
 * callback name to events and writes "[name] event" to System.out, and onAdFailed also keeps the
 * last status code. events is a CopyOnWriteArrayList and failure is volatile, so the test thread
 * can read them while callbacks arrive on another thread.
 */
package example;

import com.dravidor.commerce.AdListenr;
import com.dravidor.commerce.StatusCode;
import com.dravidor.commerce.base.AdInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An app's listener that prints each callback and keeps their names in order. */
public class PrintingListener implements AdListenr {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public volatile StatusCode failure;
    private final String name;

    public PrintingListener(String name) {
        this.name = name;
    }

    /**
     * The event is recorded before it is printed, so a waiter on events can see it slightly before
     * the line appears.
     */
    private void print(String event) {
        events.add(event);
        System.out.println("[" + name + "] " + event);
    }

    @Override
    public void onAdLoaded(AdInterface ad) {
        print("onAdLoaded");
    }

    @Override
    public void onAdFailed(AdInterface ad, StatusCode code) {
        // The code is stored before the event is recorded, so anyone who sees the failure entry
        // can read this field.
        failure = code;
        print("onAdFailed " + code);
    }

    @Override
    public void onAdShown(AdInterface ad) {
        print("onAdShown");
    }

    @Override
    public void onAdImpression(AdInterface ad) {
        print("onAdImpression");
    }

    @Override
    public void onAdClicked(AdInterface ad) {
        print("onAdClicked");
    }

    @Override
    public void onAdClosed(AdInterface ad) {
        print("onAdClosed");
    }

    @Override
    public void onRewardedVideoStarted() {
        print("onRewardedVideoStarted");
    }

    @Override
    public void onRewarded() {
        print("onRewarded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        print("onRewardedVideoAdClosed");
    }

    @Override
    public void onVideoComplete(AdInterface ad) {
        print("onVideoComplete");
    }
}
