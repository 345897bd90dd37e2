package com.dormelor.paya.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's key-value store: what one start writes, the next start and the type lookups read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {

    @Test
    public void storedUserAndVehicleTypesComeBackAfterARestart() throws Exception {
        PayaApplication app = (PayaApplication) RuntimeEnvironment.getApplication();
        User user = new Gson().fromJson("{\"_id\":\"u1\",\"mobile_number\":\"9876543210\",\"wallet_bal\":250.5}", User.class);
        List<TypeEntity> types = new Gson().fromJson(
                "[{\"name\":\"Sedan\",\"source\":\"outstation\"},{\"name\":\"Mini\",\"source\":\"local\"}]",
                new TypeToken<List<TypeEntity>>() { }.getType());

        // The static handle and the application's own handle are two openings of the same store.
        PayaApplication.getSnappyDb().put("USER_DATA", user);
        DatabaseService.syncTypes(types);

        app.onCreate();

        User restored = app.getCurrentUser();
        assertNotSame(user, restored);
        assertEquals("9876543210", restored.getMobileNumber());
        assertEquals(250.5, restored.getWallet_bal(), 0.0);
        // The list keeps its elements' class, as the type lookups read it (they keep the first read
        // of a run, so the store is read here).
        List<?> stored = app.getSnappydb().getObject("types", java.util.ArrayList.class);
        assertEquals("local", ((TypeEntity) stored.get(1)).getSource());
        assertNull(DatabaseService.getTypeByName("Bus"));
    }
}
