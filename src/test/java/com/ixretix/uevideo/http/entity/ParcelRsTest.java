package com.ixretix.uevideo.http.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Responses keep their nested key and lists when they go through a Parcel, as in an Intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelRsTest {
    private static final Gson GSON = new Gson();

    @Test
    public void nestedKeyAndListsSurviveAParcel() throws Exception {
        for (Class<?> c : new Class<?>[] {
                ModifyAgInfoRs.class, ValidateLoginRs.class, CreateAGRs.class, VBalloonRs.class}) {
            Object rs = GSON.fromJson("{\"result\":\"1\"}", c);
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && (Parcelable.class.isAssignableFrom(f.getType())
                        || List.class.isAssignableFrom(f.getType()))) {
                    f.set(rs, sample(f.getGenericType()));
                }
            }
            Parcel parcel = Parcel.obtain();
            ((Parcelable) rs).writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Object back = ((Parcelable.Creator<?>) c.getField("CREATOR").get(null)).createFromParcel(parcel);
            parcel.recycle();
            assertEquals(c.getSimpleName(), GSON.toJson(rs), GSON.toJson(back));
        }
    }

    /** An entity with its first text field filled in, or a list holding one. */
    private static Object sample(Type type) throws Exception {
        if (type instanceof ParameterizedType) {
            List<Object> list = new ArrayList<Object>();
            list.add(sample(((ParameterizedType) type).getActualTypeArguments()[0]));
            return list;
        }
        Object entity = GSON.fromJson("{}", (Class<?>) type);
        for (Field f : ((Class<?>) type).getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                f.set(entity, "x");
                break;
            }
        }
        return entity;
    }
}
