/*
 * Callable that makes one remote or local service request chosen by mode, with params as its body,
 * and returns the response object. Modes 0, 15 and 18 post the JSON over HTTP. All other modes
 * send a named command through the local test service, and many modes share the lockbands or
 * lockrat command. Mode 15 is the one used by the license install click, and call blocks on I/O,
 * so it must run off the main thread.
 */
package app.callback;

import com.zaldelia.sys.TestService;

import net.HttpClient;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceCallable implements Callable{
    public final JSONObject params;
    public final int mode;


    public ServiceCallable(JSONObject params,int mode) {
        this.mode = mode;
        this.params = params;
    }
    @Override
    public final Object call() throws IOException, InterruptedException, JSONException {

        // Modes 3 to 6, 9 to 13 and 19 to 21 all send lockbands; modes 7 and 8 and any unlisted
        // mode send lockrat.
        return switch (mode){
            case 0 ->{
                JSONObject json = params;
                String url = "https://service.example/cgi/report";
                String input = json.toString();
                String contentType = "application/json";
                // Mode 0 uses the shared HttpClient instance and holds that class's lock during
                // the post, which serialises it with other code locking the same class. Modes 15
                // and 18 call the static post without this lock.
                synchronized (HttpClient.class) {
                    yield HttpClient.getInstance().doPost(url, input, contentType);
                }
            }
            case 1 ->{
                JSONObject params = this.params;

                yield ((LocalTestService) TestService.getInstance()).request("svcmode", params);
            }
            case 2->{
                http.HttpResponse response;
                // A clear request is sent directly. Any other request is preceded by its own clear
                // and a one-second pause, so each non-clear request follows a clear.
                if (Intrinsics.areEqual(params.get("mode"), "clear")) {
                    response = ((LocalTestService) TestService.getInstance()).request("nrbandblacklist", params);
                } else {
                    ((LocalTestService) TestService.getInstance()).request("nrbandblacklist", new JSONObject().put("mode", "clear"));
                    // The sleep blocks the calling thread and can throw InterruptedException,
                    // which call declares.
                    Thread.sleep(1000);
                    response = ((LocalTestService) TestService.getInstance()).request("nrbandblacklist", params);
                }
                yield response;

            }
            case 3->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 4->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 5->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 6->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 7->{
                yield ((LocalTestService) TestService.getInstance()).request("lockrat", params);
            }
            case 8->{
                yield ((LocalTestService) TestService.getInstance()).request("lockrat", params);
            }
            case 9->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 10->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 11->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 12->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 13->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 14->{
                yield ((LocalTestService) TestService.getInstance()).request("remove", params);
            }
            case 15->{
                String url = "https://service.example/cgi/device/license";
                String input = params.toString();
                String contentType = "application/json";
                yield HttpClient.post(url, input,contentType);
            }
            case 16->{
                yield ((LocalTestService) TestService.getInstance()).request("attestation", params);
            }
            case 17->{
                yield ((LocalTestService) TestService.getInstance()).request("install", params);
            }
            case 18->{
                String url = "https://service.example/cgi/device/license";
                String input = params.toString();
                String contentType = "application/json";
                yield  HttpClient.post(url, input,contentType);
            }

            case 19->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 20->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            case 21->{
                yield ((LocalTestService) TestService.getInstance()).request("lockbands", params);
            }
            default -> ((LocalTestService) TestService.getInstance()).request("lockrat", params);
        };
    }
}
