/*
 * Background job whose taskId picks a local test-service operation and its result. Ids 0, 1, 2 and
 * 4 stop the local test and return true, and id 3 posts a login form with the subscriber id and
 * the current UTC time. Higher ids send detach, attach, power-off and power-on, or lockclearall
 * requests, with fixed sleeps between them. Several ids repeat the same sequence, and any id above
 * 18 or below 0 falls to lockclearall.
 */
package app.callback;

import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.Callable;

import kotlin.Pair;
import http.HttpResponse;
import net.HttpClient;

public final class TestServiceTask implements Callable {
    public final int taskId;

    public TestServiceTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final Object call() throws UnsupportedEncodingException, InterruptedException {
        switch (taskId) {
            case 0:
                ((LocalTestService) TestService.getInstance()).stopLocalTest();
                // For ids 0 and 1, exceptions from stopLocalTest propagate out of call().
                return true;
            case 1:
                ((LocalTestService) TestService.getInstance()).stopLocalTest();
                return true;
            case 2:
                // Failures become false so the caller always gets a Boolean. AdvancedCallback kind
                // 3 then skips restarting the test.
                try {
                    ((LocalTestService) TestService.getInstance()).stopLocalTest();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            case 3: {
                final String uid = Application.getSubscriberUid();
                final Pair<String, String> user = new Pair<>("id", uid);
                final Date nowDate = new Date();
                // Formats in UTC with millisecond precision. For example, 13:05:09.007 local time
                // in a UTC+1 zone prints as 12:05:09.007Z after the T.
                final DateFormat zulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                zulu.setTimeZone(new SimpleTimeZone(0, "GMT"));
                final Pair<String, String> date = new Pair<>("date", zulu.format(nowDate));
                // The id and date pairs become the form fields, and the HTTP response is the
                // task's result.
                return HttpClient.post("https://auth.example/cgi/user_login", HttpClient.encodeForm(kotlin.collections.MapsKt.hashMapOf(user, date)), "application/x-www-form-urlencoded");
            }
            case 4:
                // Unlike ids 0 and 1, a missing service instance is tolerated here, and the result
                // is still true.
                if ((LocalTestService) TestService.getInstance() != null)
                    ((LocalTestService) TestService.getInstance()).stopLocalTest();
                return true;
            case 5: {
                final HttpResponse detachResponse = ((LocalTestService) TestService.getInstance()).request("detach", null);
                // Each request is followed by a 2500 ms sleep, so this id holds the worker for
                // about five seconds plus request time. An interrupt throws InterruptedException
                // out of call().
                Thread.sleep(2500);
                final HttpResponse attachResponse = ((LocalTestService) TestService.getInstance()).request("attach", null);
                Thread.sleep(2500);
                // A non-200 detach response is returned instead of the attach one, but attach is
                // still sent either way.
                return detachResponse.statusCode == 200 ? attachResponse : detachResponse;
            }
            case 6: {
                final HttpResponse detachResponse = ((LocalTestService) TestService.getInstance()).request("detach", null);
                Thread.sleep(2500);
                return detachResponse;
            }
            case 7: {
                final HttpResponse attachResponse = ((LocalTestService) TestService.getInstance()).request("attach", null);
                Thread.sleep(2500);
                return attachResponse;
            }
            case 8: {
                final HttpResponse poweroffResponse = ((LocalTestService) TestService.getInstance()).request("poweroff", null);
                // The 5000 ms pause sits between power-off and power-on, and no pause follows
                // power-on.
                Thread.sleep(5000);
                final HttpResponse poweronResponse = ((LocalTestService) TestService.getInstance()).request("poweron", null);
                // A non-200 power-off response is returned in place of the power-on one.
                return poweroffResponse.statusCode == 200 ? poweronResponse : poweroffResponse;
            }
            case 9: {
                // Returns the service response directly, with no pause.
                return ((LocalTestService) TestService.getInstance()).request("lockclearall", null);
            }
            case 10: {
                // Same power cycle as id 8.
                final HttpResponse poweroffResponse = ((LocalTestService) TestService.getInstance()).request("poweroff", null);
                Thread.sleep(5000);
                final HttpResponse poweronResponse = ((LocalTestService) TestService.getInstance()).request("poweron", null);
                return poweroffResponse.statusCode == 200 ? poweronResponse : poweroffResponse;
            }
            case 11: {
                // Same detach and attach sequence as id 5.
                final HttpResponse detachResponse = ((LocalTestService) TestService.getInstance()).request("detach", null);
                Thread.sleep(2500);
                final HttpResponse attachResponse = ((LocalTestService) TestService.getInstance()).request("attach", null);
                Thread.sleep(2500);
                return detachResponse.statusCode == 200 ? attachResponse : detachResponse;
            }
            case 12: {
                final HttpResponse detachResponse = ((LocalTestService) TestService.getInstance()).request("detach", null);
                Thread.sleep(2500);
                return detachResponse;
            }
            case 13: {
                final HttpResponse attachResponse = ((LocalTestService) TestService.getInstance()).request("attach", null);
                Thread.sleep(2500);
                return attachResponse;
            }
            case 14: {
                // Same as id 9, and the default case below does the same for every unlisted id.
                return ((LocalTestService) TestService.getInstance()).request("lockclearall", null);
            }
            case 15: {
                final HttpResponse poweroffResponse = ((LocalTestService) TestService.getInstance()).request("poweroff", null);
                Thread.sleep(5000);
                final HttpResponse poweronResponse = ((LocalTestService) TestService.getInstance()).request("poweron", null);
                return poweroffResponse.statusCode == 200 ? poweronResponse : poweroffResponse;
            }
            case 16: {
                final HttpResponse detachResponse = ((LocalTestService) TestService.getInstance()).request("detach", null);
                Thread.sleep(2500);
                final HttpResponse attachResponse = ((LocalTestService) TestService.getInstance()).request("attach", null);
                Thread.sleep(2500);
                return detachResponse.statusCode == 200 ? attachResponse : detachResponse;
            }
            case 17: {
                final HttpResponse detachResponse = ((LocalTestService) TestService.getInstance()).request("detach", null);
                Thread.sleep(2500);
                return detachResponse;
            }
            case 18: {
                final HttpResponse attachResponse = ((LocalTestService) TestService.getInstance()).request("attach", null);
                Thread.sleep(2500);
                return attachResponse;
            }
            default: {
                // Reached by every id above 18 or below 0.
                return ((LocalTestService) TestService.getInstance()).request("lockclearall", null);
            }
        }
    }
}
