/*
 * Gson deserializer that reads the notification object data either as a JSON array or as a single
 * value, and returns an ObjectData array in both cases.
 */
package uz.muloqot.app.data.service.support;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uz.muloqot.app.data.model.Notification;

public class NotificationObjectDataDeserializer implements
        JsonDeserializer<Notification.ObjectData[]> {

    @Override
    public Notification.ObjectData[] deserialize(JsonElement elJson, Type type,
                                      JsonDeserializationContext ctx) throws JsonParseException {
        Notification.ObjectData[] objectDatas;

        if (elJson instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) elJson;
            objectDatas = new Notification.ObjectData[jsonArray.size()];
            int i = 0;
            for (JsonElement jEl: jsonArray) {
                // Each element goes through the context as ObjectData, so registered adapters
                // apply and array order is kept.
                objectDatas[i++] = ctx.deserialize(jEl, Notification.ObjectData.class);
            }
        } else {
            // A single object becomes a one-element array, so callers handle both shapes the same
            // way.
            objectDatas = new Notification.ObjectData[1];
            objectDatas[0] = ctx.deserialize(elJson, Notification.ObjectData.class);
        }

        return objectDatas;
    }

}
