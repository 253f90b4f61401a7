package eu.dralania.tca.base.rest;

/**
 * Base of every API result; error 0 marks a valid result.
 */
public class ApiBaseDataResult {

    protected transient int error;

    public boolean isResultValid() {
        return error == 0;
    }
}
