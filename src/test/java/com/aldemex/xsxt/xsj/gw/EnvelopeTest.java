/*
 * Calls checkYearBill through the app's NetApi against a StandInServer whose cst/account/getOnOff
 * handler is swapped between three calls, and checks what reaches the subscriber's three
 * callbacks. The fields result, error and completed are shared by all three calls. call()
 * subscribes once and runs the main looper through Flow.await until any callback has fired, so
 * each stage first clears the slot the stage before it filled.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lehow.net.ApiStateException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * The envelope rules of the network layer: code 0 gives the entity, another code an
 * ApiStateException with the server's code and message, no entity an empty result.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    private StandInServer server;
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();
    /**
     * A one-element array, so that the completion lambda can set it.
     */
    private final boolean[] completed = {false};

    @Before
    public void setUp() throws Exception {
        // Flow.server resets the process-wide app state and starts a fresh server for every test.
        server = Flow.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void call() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).getNetApi().checkYearBill()
                .subscribe(result::set, error::set, () -> completed[0] = true);
        // Any of the three callbacks ends the wait; Flow.await fails the test with "timed out" if
        // none fires.
        Flow.await(() -> result.get() != null || error.get() != null || completed[0]);
    }

    @Test
    public void theEntityOnSuccessTheCodeOnErrorNothingWithoutEntity() throws Exception {
        server.onOpen("cst/account/getOnOff", (body, query, consultant) -> true);
        call();
        assertEquals(Boolean.TRUE, result.get());

        server.onOpen("cst/account/getOnOff", (body, query, consultant) -> {
            throw new StandInServer.ApiError(200001, "客户已存在");
        });
        // Cleared, or the await in call would return at once on the earlier TRUE.
        result.set(null);
        call();
        assertTrue(error.get() instanceof ApiStateException);
        assertEquals(200001, ((ApiStateException) error.get()).getCode());
        assertEquals("客户已存在", ((ApiStateException) error.get()).getMsg());

        server.onOpen("cst/account/getOnOff", (body, query, consultant) -> null);
        // Cleared for the same reason, so the earlier ApiStateException cannot end the next wait.
        error.set(null);
        call();
        // A handler returning null gives the subscriber a completion and no value.
        assertTrue(completed[0]);
        assertNull(result.get());
    }
}
