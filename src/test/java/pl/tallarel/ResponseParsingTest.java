/*
 * Checks that the Gson from ServerGson turns server JSON into response objects of two shapes. In
 * the flat API answer, errcode alone decides whether the status is positive and whether the
 * payload survives. In the directions answer, status, routes, bounds and polyline come through.
 * Parsing must throw when a route has no polyline.
 */
package pl.tallarel;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import org.junit.Test;
import pl.tallarel.repository.server.ServerGson;
import pl.tallarel.repository.server.response.GoogleDirectionsResponse;
import pl.tallarel.repository.server.response.TallaRelApiResponse;
import pl.tallarel.repository.server.response.orlen_pay.register.ProcessId;

public class ResponseParsingTest {
    private final Gson gson = ServerGson.INSTANCE.create();
    /**
     * The generic type is built through TypeToken because a plain class literal would lose the
     * ProcessId argument, and Gson could not then build the payload.
     */
    private final Type processIdAnswer = TypeToken.getParameterized(TallaRelApiResponse.class, ProcessId.class).getType();

    private TallaRelApiResponse<ProcessId> answer(int errcode) {
        // Each call builds the same flat object with only errcode changed, so the assertions
        // isolate what that number alone does.
        String json = "{\"iss\":\"srv\",\"iat\":\"1\",\"errcode\":" + errcode + ",\"errdesc\":\"msg\",\"uoid\":\"U1\"}";
        return gson.fromJson(json, processIdAnswer);
    }

    @Test
    public void flatAnswerGivesPayloadOnlyForPositiveStatus() {
        TallaRelApiResponse<ProcessId> ok = answer(0);
        assertTrue(ok.getStatus().isPositive());
        assertEquals("U1", ok.getResult().getUoid());
        assertEquals("msg", ok.getStatus().getMessage());
        // Taken together with the loop below, 0 and 999 count as positive and 1000 through 3000 do
        // not, so the boundary lies between 999 and 1000.
        assertTrue(answer(999).getStatus().isPositive());
        for (int code : new int[] {1000, 1999, 2000, 2999, 3000}) {
            TallaRelApiResponse<ProcessId> notOk = answer(code);
            assertFalse(notOk.getStatus().isPositive());
            // A non-positive status drops the payload even though uoid is present in the JSON.
            assertNull(notOk.getResult());
        }
    }

    @Test
    public void directionsAnswerGoesThroughTheThreeDeserializers() {
        String json = "{\"status\":\"OK\",\"routes\":[{\"bounds\":{\"northeast\":{\"lat\":52.5,\"lng\":19.5},"
                + "\"southwest\":{\"lat\":51.5,\"lng\":18.5}},\"overview_polyline\":{\"points\":\"abc\"}}]}";
        GoogleDirectionsResponse response = gson.fromJson(json, GoogleDirectionsResponse.class);
        assertTrue(response.getStatus().isPositive());
        assertEquals("abc", response.getRoutes().get(0).getPolylinePoints());
        assertEquals(52.5, response.getRoutes().get(0).getBounds().getNortheast().latitude, 0);
        assertEquals(18.5, response.getRoutes().get(0).getBounds().getSouthwest().longitude, 0);
        // Status matching is case-sensitive, since lower-case ok is not positive, and an empty
        // routes array still parses.
        assertFalse(gson.fromJson("{\"status\":\"ok\",\"routes\":[]}", GoogleDirectionsResponse.class).getStatus().isPositive());
    }

    @Test(expected = RuntimeException.class)
    public void routeWithoutPolylineIsRefused() {
        gson.fromJson("{\"status\":\"OK\",\"routes\":[{\"bounds\":{\"northeast\":{\"lat\":1,\"lng\":1},"
                + "\"southwest\":{\"lat\":0,\"lng\":0}}}]}", GoogleDirectionsResponse.class);
    }
}
