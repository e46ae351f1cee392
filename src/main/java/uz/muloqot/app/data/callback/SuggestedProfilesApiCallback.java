/*
 * Fixes the payload to SuggestedProfiles; subclasses only implement success.
 */
package uz.muloqot.app.data.callback;

import uz.muloqot.app.data.model.SuggestedProfiles;

public abstract class SuggestedProfilesApiCallback extends BaseApiCallback<SuggestedProfiles> {

}
