// Stand-in for the HTTP jobs' service (outside code that no registry serves): runs each job's GET with
// java.net off the main thread (so the JVM's proxy settings apply) and raises JobDone on the main thread.
package com.belvira.srbija.vreme;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class httputils2service {
    /** The jobs sent and not yet reported. */
    public static final AtomicInteger _running = new AtomicInteger();

    static void _submitjob(final httpjob job) {
        _running.incrementAndGet();
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(job._link).openConnection();
                    c.setConnectTimeout(job._getrequest().timeout);
                    c.setReadTimeout(job._getrequest().timeout);
                    for (Map.Entry<String, String> h : job._getrequest().headers.entrySet())
                        c.setRequestProperty(h.getKey(), h.getValue());
                    job._success = c.getResponseCode() / 100 == 2;
                    if (job._success)
                        try (InputStream in = c.getInputStream()) {
                            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; )
                                out.write(buffer, 0, n);
                            job._response = out.toByteArray();
                        }
                    c.disconnect();
                } catch (Exception e) {
                    job._success = false;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        _running.decrementAndGet();
                        report(job);
                    }
                });
            }
        }).start();
    }

    /** A job whose target service has stopped in the meantime has nobody to report to. */
    private static void report(httpjob job) {
        BA target = anywheresoftware.b4a.keywords.Common.processBAOf(job._target);
        if (target != null && target.service != null)
            target.raiseEvent(job, "jobdone", job);
        else
            BA.LogInfo("JobDone of " + job._jobname + " dropped: its target is not running");
    }
}
