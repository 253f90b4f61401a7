package eu.dralania.tca.account.utility;

import eu.dralania.tca.agreements.model.Agreement;

import java.util.List;

/**
 * Helpers for the profile and registration screens.
 */
public class ProfileUtility {

    private ProfileUtility() {
        // static helpers only
    }

    /**
     * The first agreement of the given type ("privacy", "terms", "consent", "location"), or null
     * when the list has none.
     */
    public static Agreement getAgreementFromList(List<Agreement> agreementList, String type) {
        for (Agreement agreement : agreementList) {
            if (type.equals(agreement.getType())) {
                return agreement;
            }
        }
        return null;
    }
}
