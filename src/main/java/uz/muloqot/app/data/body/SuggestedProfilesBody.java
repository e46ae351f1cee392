/*
 * Request body that only carries a Pagination built from 0L and 100.
 */
package uz.muloqot.app.data.body;

import uz.muloqot.app.data.model.Pagination;

public class SuggestedProfilesBody {

    private Pagination pagination = new Pagination(0L, 100);

    public SuggestedProfilesBody() {

    }

}
