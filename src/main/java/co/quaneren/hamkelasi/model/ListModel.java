package co.quaneren.hamkelasi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * T is erased at runtime, so CREATOR is declared with the raw type.
 */
public class ListModel<T> implements Parcelable {

    public static final Creator<ListModel> CREATOR = new Creator<ListModel>() {
        @Override
        public ListModel createFromParcel(Parcel in) {
            return new ListModel(in);
        }

        @Override
        public ListModel[] newArray(int size) {
            return new ListModel[size];
        }
    };

    private int count;

    private String next;

    private String previous;

    private List<T> results;

    /**
     * Callers outside this class can't reach this constructor, so CREATOR is how they build one
     * from a parcel. It reads int, string, string, list in writeToParcel's order.
     */
    private ListModel(Parcel in) {
        count = in.readInt();
        next = in.readString();
        previous = in.readString();
        results = in.readArrayList(ListModel.class.getClassLoader());
    }

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<T> getResults() {
        return results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * count, next, previous and results are written in this order. The constructor must read them
     * back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(next);
        dest.writeString(previous);
        dest.writeList(results);
    }
}
