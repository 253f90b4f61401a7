package eu.dralania.tca.base.rest;

/**
 * A queued API request of a service. Two requests are equal when they have the same id, so
 * starting a service again with a queued id replaces the queued request. The fields are transient:
 * requests sent as a JSON body carry only their own fields.
 */
public class ApiBaseRequest {

    public enum Status {
        NEW, PENDING, DONE, ERROR
    }

    private final transient long mId;
    private transient volatile Status mStatus = Status.NEW;

    public ApiBaseRequest(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApiBaseRequest && ((ApiBaseRequest) o).mId == mId;
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }
}
