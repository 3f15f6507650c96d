/*
 * Checks under Robolectric that the application object is the AppContext singleton and its static
 * context, that the web base URL comes from the m9i.web.url system property, and that the Retrofit
 * client and database session are ready at start.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void startsWithBackendClientAndDatabaseReady() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance());
        assertSame(app, AppContext.mContext);
        assertEquals(System.getProperty("m9i.web.url"), AppUrls.baseUrl);
        // Retrofit's base URL carries a trailing slash, so it is compared with baseUrl plus "/".
        assertEquals(AppUrls.baseUrl + "/", ApiClient.retrofit.baseUrl().toString());
        assertNotNull(app.daoSession.getPlayRecordDBInfoDao().loadAll());
    }
}
