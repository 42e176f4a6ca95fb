// Stand-in for the HTTP job module (outside code that no registry serves): one GET request, sent by
// httputils2service after the calling sub returns; its result is raised as JobDone on the target.
package com.belvira.srbija.vreme;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class httpjob {
    public String _jobname = "";
    public boolean _success;
    Object _target;
    String _link;
    byte[] _response;
    private final HttpRequest request = new HttpRequest();

    public static class HttpRequest {
        final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
        int timeout = 30000;

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }

        public void setTimeout(int milliseconds) {
            timeout = milliseconds;
        }
    }

    public String _initialize(BA ba, String name, Object target) {
        _jobname = name;
        _target = target;
        return "";
    }

    public String _download(String link) {
        _link = link;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                httputils2service._submitjob(httpjob.this);
            }
        });
        return "";
    }

    public HttpRequest _getrequest() {
        return request;
    }

    public String _getstring() {
        return new String(_response, StandardCharsets.UTF_8);
    }

    public String _release() {
        _response = null;
        return "";
    }
}
