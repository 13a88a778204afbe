/*
 * One meeting approval and the map written to Firebase for it; toMap emits six fixed capitalised
 * keys, and count and booleanFlags are not part of it.
 */
package app.common;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.Exclude;

public class MeetingApproval {
    public String approvedBy, time, remark, name, guest, bookId;
    public int count = 0;
    public Map<String, Boolean> booleanFlags = new HashMap<>();

    public MeetingApproval(String approvedBy, String bookId, String time, String remark, String name, String guest) {
        this.approvedBy = approvedBy;
        this.bookId = bookId;
        this.time = time;
        this.remark = remark;
        this.name = name;
        this.guest = guest;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("ApprovedBy", this.approvedBy);
        result.put("BookID", this.bookId);
        result.put("TIME", this.time);
        result.put("Remark", this.remark);
        result.put("Name", this.name);
        result.put("Guest", this.guest);

        return result;
    }
}
