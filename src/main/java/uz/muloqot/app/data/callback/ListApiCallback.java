/*
 * Replaces a null list payload with an empty ArrayList before BaseApiCallback reads the data again
 * for success.
 */
package uz.muloqot.app.data.callback;

import java.util.ArrayList;
import java.util.List;

import uz.muloqot.app.data.result.BaseResult;

public abstract class ListApiCallback<T> extends BaseApiCallback<List<T>> {

    @Override
    public void onNullData(BaseResult<List<T>> result) {
        result.setData(new ArrayList<>());
    }

}
