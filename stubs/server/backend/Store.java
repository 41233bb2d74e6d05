// Stand-in for the app's backend server (the real one can't be had here): in-memory state and JSON views.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the server keeps, plus the JSON shape of each thing as the app's models read it.
 * Ids come from one counter shared by all kinds, so no two things share an id. Callers hold the
 * Store's lock (Server takes it around every request).
 */
final class Store {

    static final String[][] GRADES = {
            {"M", "مهد"}, {"P1", "پیش\u200cدبستانی اول"}, {"P2", "پیش\u200cدبستانی دوم"},
            {"E1", "اول ابتدایی"}, {"E2", "دوم ابتدایی"}, {"E3", "سوم ابتدایی"}, {"E4", "چهارم ابتدایی"},
            {"E5", "پنجم ابتدایی"}, {"E6", "ششم ابتدایی"}, {"SE", "سایر موارد"}};

    static final class User {
        int id;
        String mobile, password, firstName, lastName, gender, imageUuid, created = now();
        boolean teacher, parent, rated;
    }

    static final class Session {
        final int userId;
        final String access = secret(), refresh = secret(), backtory = secret();
        String pushToken, deviceName;

        Session(int userId) {
            this.userId = userId;
        }
    }

    static final class Device {
        final int id, userId;
        String registrationId, deviceId, type, name, created = now();
        boolean active;

        Device(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    static final class Code {
        String code;
        long expires;
    }

    static final class Klass {
        int id, ownerId;
        String title, schoolName, grade, gender, imageUuid, description, inviteCode, created = now();
    }

    static final class Student {
        final int id, classId, conversationId;
        Integer childId;
        String firstName, lastName, gender, inviteCode, motherMobile, fatherMobile, created = now();

        Student(int id, int classId, int conversationId, String firstName, String lastName, String gender) {
            this.id = id;
            this.classId = classId;
            this.conversationId = conversationId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
        }
    }

    static final class Child {
        final int id;
        String firstName, lastName, gender, imageUuid;
        final Set<Integer> parents = new LinkedHashSet<>();

        Child(int id, String firstName, String lastName, String gender) {
            this.id = id;
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
        }
    }

    static final class Group {
        final int id, classId, creatorId;
        int badges;
        String title, created = now();
        final List<Integer> members = new ArrayList<>();

        Group(int id, int classId, int creatorId, String title) {
            this.id = id;
            this.classId = classId;
            this.creatorId = creatorId;
            this.title = title;
        }
    }

    static final class Badge {
        final int id, classId;
        final String title, imageUuid, created = now();

        Badge(int id, int classId, String title, String imageUuid) {
            this.id = id;
            this.classId = classId;
            this.title = title;
            this.imageUuid = imageUuid;
        }
    }

    /** A badge given to a student, by itself or as a member of a group (groupTitle). */
    static final class Award {
        final int id, badgeId, studentId, assignerId;
        final String groupTitle, date = now();

        Award(int id, int badgeId, int studentId, int assignerId, String groupTitle) {
            this.id = id;
            this.badgeId = badgeId;
            this.studentId = studentId;
            this.assignerId = assignerId;
            this.groupTitle = groupTitle;
        }
    }

    static final class Post {
        final int id, classId, writerId;
        String type, title, description, created = now();
        List<String> files;
        final Set<Integer> seenBy = new LinkedHashSet<>();
        final Map<Integer, Integer> likes = new LinkedHashMap<>();

        Post(int id, int classId, int writerId, String type, String title, String description, List<String> files) {
            this.id = id;
            this.classId = classId;
            this.writerId = writerId;
            this.type = type;
            this.title = title;
            this.description = description;
            this.files = files;
        }
    }

    /** The conversation between a student's class teacher and the student's parents. */
    static final class Conv {
        final int id, studentId;
        final List<Msg> msgs = new ArrayList<>();
        final Map<Integer, Integer> lastSeen = new LinkedHashMap<>();

        Conv(int id, int studentId) {
            this.id = id;
            this.studentId = studentId;
        }
    }

    static final class Msg {
        final int id, senderId;
        final String text, fileUuid, created = now();

        Msg(int id, int senderId, String text, String fileUuid) {
            this.id = id;
            this.senderId = senderId;
            this.text = text;
            this.fileUuid = fileUuid;
        }
    }

    static final class Content {
        int id, visits;
        String type, title, description, summary, link, coverUuid, created;
        final List<String> files = new ArrayList<>();
        final Set<Integer> seenBy = new LinkedHashSet<>();
    }

    final String url;
    final Media media;
    private int nextId = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<Integer, Klass> classes = new LinkedHashMap<>();
    final Map<Integer, Student> students = new LinkedHashMap<>();
    final Map<Integer, Child> children = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Badge> badges = new LinkedHashMap<>();
    final Map<Integer, Award> awards = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Conv> convs = new LinkedHashMap<>();
    final Map<Integer, Content> contents = new LinkedHashMap<>();

    Store(String url) {
        this.url = url;
        this.media = new Media(this);
        media.loadContents();
    }

    int newId() {
        return nextId++;
    }

    static String secret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    /**
     * yyyy-MM-dd'T'HH:mm:ss in local time with ASCII digits, whatever the default locale: the app
     * cuts 19 characters and parses them so.
     */
    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A page in the app's ListModel shape; count is the length of this page. */
    static Map<String, Object> page(List<?> results, String next) {
        return obj("count", results.size(), "next", next, "previous", null, "results", results);
    }

    static String gradeCaption(String key) {
        for (String[] g : GRADES) if (g[0].equals(key)) return g[1];
        return null;
    }

    // ---- relations ----

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    List<Student> studentsOf(int classId) {
        List<Student> out = new ArrayList<>();
        for (Student s : students.values()) if (s.classId == classId) out.add(s);
        return out;
    }

    /** The class records (students) of one child, one per class joined. */
    List<Student> recordsOf(int childId) {
        List<Student> out = new ArrayList<>();
        for (Student s : students.values()) if (s.childId != null && s.childId == childId) out.add(s);
        return out;
    }

    List<Child> childrenOf(User u) {
        List<Child> out = new ArrayList<>();
        for (Child c : children.values()) if (c.parents.contains(u.id)) out.add(c);
        return out;
    }

    List<User> parentsOf(Student s) {
        List<User> out = new ArrayList<>();
        if (s.childId == null) return out;
        for (int id : children.get(s.childId).parents) out.add(users.get(id));
        return out;
    }

    boolean isParentIn(User u, int classId) {
        for (Student s : studentsOf(classId)) {
            if (s.childId != null && children.get(s.childId).parents.contains(u.id)) return true;
        }
        return false;
    }

    /** Conversations this user takes part in: as the class's teacher or as a parent. */
    List<Conv> convsOf(User u) {
        List<Conv> out = new ArrayList<>();
        for (Conv c : convs.values()) if (inConv(u, c)) out.add(c);
        return out;
    }

    boolean inConv(User u, Conv c) {
        Student s = students.get(c.studentId);
        return classes.get(s.classId).ownerId == u.id || parentsOf(s).contains(u);
    }

    int unread(Conv c, User u) {
        int seen = c.lastSeen.containsKey(u.id) ? c.lastSeen.get(u.id) : 0;
        int n = 0;
        for (Msg m : c.msgs) if (m.senderId != u.id && m.senderId != 0 && m.id > seen) n++;
        return n;
    }

    /** Posts of the given type in these classes that this user has not seen yet. */
    int unseen(User u, Set<Integer> classIds, String type) {
        int n = 0;
        for (Post p : posts.values()) {
            if (classIds.contains(p.classId) && p.type.equals(type) && !p.seenBy.contains(u.id)) n++;
        }
        return n;
    }

    Set<Integer> classIdsOf(Child c) {
        Set<Integer> out = new LinkedHashSet<>();
        for (Student s : recordsOf(c.id)) out.add(s.classId);
        return out;
    }

    int badgeCount(Student s) {
        int n = 0;
        for (Award a : awards.values()) if (a.studentId == s.id) n++;
        return n;
    }

    // ---- JSON views, keys as the app's models name them ----

    Map<String, Object> userJson(User u) {
        Set<Integer> classIds = new LinkedHashSet<>();
        for (Child c : childrenOf(u)) classIds.addAll(classIdsOf(c));
        int unread = 0;
        for (Conv c : convsOf(u)) unread += unread(c, u);
        int newContents = 0;
        for (Content c : contents.values()) if (!c.seenBy.contains(u.id)) newContents++;
        return obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "gender", u.gender,
                "image_link", media.link(u.imageUuid), "mobile", u.mobile,
                "is_teacher", u.teacher, "is_parent", u.parent,
                "new_content_count", newContents, "new_message_count", unread,
                "new_story_count", unseen(u, classIds, "S"), "new_announcement_count", unseen(u, classIds, "A"),
                "invite_link", url + "invite/" + u.id + "/", "has_rated_in_bazaar", u.rated,
                "banner_link", media.link(u.imageUuid));
    }

    /** A child as the parent's list shows it (InitialModel.UserModel / EditChild keys). */
    Map<String, Object> childJson(Child c, User viewer) {
        Set<Integer> classIds = classIdsOf(c);
        int unread = 0;
        for (Student s : recordsOf(c.id)) unread += unread(convs.get(s.conversationId), viewer);
        String image = media.link(childImage(c));
        return obj("id", c.id, "first_name", c.firstName, "last_name", c.lastName, "gender", c.gender,
                "image_link", image, "banner_link", image, "is_teacher", false, "is_parent", false,
                "new_message_count", unread, "new_story_count", unseen(viewer, classIds, "S"),
                "new_announcement_count", unseen(viewer, classIds, "A"));
    }

    String childImage(Child c) {
        return c.imageUuid != null ? c.imageUuid : media.defaultIcon("student", c.gender);
    }

    String studentImage(Student s) {
        return s.childId != null ? childImage(children.get(s.childId)) : media.defaultIcon("student", s.gender);
    }

    Map<String, Object> studentJson(Student s) {
        return obj("id", s.id, "first_name", s.firstName, "last_name", s.lastName, "gender", s.gender,
                "image_link", media.link(studentImage(s)), "invite_code", s.inviteCode,
                "badge_count", badgeCount(s), "klass", s.classId, "has_parent", s.childId != null,
                "mother_mobile", s.motherMobile, "father_mobile", s.fatherMobile, "create_date", s.created);
    }

    /** model.Class: a class as parents and posts see it. */
    Map<String, Object> classInfo(Klass k) {
        String image = media.link(k.imageUuid);
        return obj("id", k.id, "title", k.title, "school_name", k.schoolName, "grade", k.grade,
                "grade_caption", gradeCaption(k.grade), "gender", k.gender, "description", k.description,
                "create_date", k.created, "owner_id", k.ownerId, "image_link", image, "banner_link", image);
    }

    /** ClassModel: a class as its teacher sees it, optionally with its students. */
    Map<String, Object> classJson(Klass k, User viewer, boolean withStudents) {
        Map<String, Object> m = classInfo(k);
        List<Student> list = studentsOf(k.id);
        int unread = 0;
        for (Student s : list) {
            Conv c = convs.get(s.conversationId);
            if (inConv(viewer, c)) unread += unread(c, viewer);
        }
        m.put("invite_code", k.inviteCode);
        m.put("students_count", list.size());
        m.put("new_message_count", unread);
        if (withStudents) {
            List<Object> json = new ArrayList<>();
            for (Student s : list) json.add(studentJson(s));
            m.put("students", json);
        }
        return m;
    }

    /** A short person: post writers, group creators and members, chat senders. */
    Map<String, Object> person(int id, String first, String last, String gender, String imageUuid) {
        return obj("id", id, "first_name", first, "last_name", last, "gender", gender, "classGender", gender,
                "image_link", media.link(imageUuid));
    }

    Map<String, Object> person(User u) {
        return person(u.id, u.firstName, u.lastName, u.gender, u.imageUuid);
    }

    Map<String, Object> person(Student s) {
        return person(s.id, s.firstName, s.lastName, s.gender, studentImage(s));
    }

    /** A post: StoryModel and ListAnnouncementModel.Results read the same keys. */
    Map<String, Object> postJson(Post p, User viewer) {
        Set<Integer> people = new LinkedHashSet<>(p.seenBy);
        people.addAll(p.likes.keySet());
        List<Object> likes = new ArrayList<>();
        int total = 0;
        for (int id : people) {
            User u = users.get(id);
            int n = p.likes.containsKey(id) ? p.likes.get(id) : 0;
            total += n;
            likes.add(obj("user", id, "user_first_name", u.firstName, "user_last_name", u.lastName,
                    "user_image_link", media.link(u.imageUuid), "like_count", n));
        }
        return obj("id", p.id, "type", p.type, "title", p.title, "description", p.description,
                "create_date", p.created, "klass", p.classId, "klass_info", classInfo(classes.get(p.classId)),
                "writer", person(users.get(p.writerId)), "files_link", media.filesJson(p.files),
                "has_seen", viewer.id == p.writerId || p.seenBy.contains(viewer.id),
                "seen_count", p.seenBy.size(), "my_like_count", p.likes.containsKey(viewer.id) ? p.likes.get(viewer.id) : 0,
                "like_count", total, "likes", likes, "emoji_count", obj());
    }

    Map<String, Object> groupJson(Group g, boolean allMembers) {
        List<Object> members = new ArrayList<>();
        int from = allMembers ? 0 : Math.max(0, g.members.size() - 3);
        for (int i = from; i < g.members.size(); i++) members.add(person(students.get(g.members.get(i))));
        return obj("id", g.id, "title", g.title, "create_date", g.created, "klass", g.classId,
                "member_count", g.members.size(), "taken_badges_count", g.badges,
                "creator", person(users.get(g.creatorId)), allMembers ? "members" : "recent_members", members);
    }

    Map<String, Object> badgeJson(Badge b) {
        return obj("id", b.id, "title", b.title, "image_link", media.link(b.imageUuid), "klass", b.classId,
                "create_date", b.created);
    }

    /** One row of a conversation list (view.chat.Conversation.ChatResult). */
    Map<String, Object> convJson(Conv c, User viewer) {
        Student s = students.get(c.studentId);
        Msg last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
        return obj("id", c.id,
                "last_message", obj("sender_id", last == null ? 0 : last.senderId, "text", last == null ? "" : last.text),
                "last_message_time", last == null ? s.created : last.created,
                "student", studentJson(s), "klass", classJson(classes.get(s.classId), viewer, false),
                "unread_count", unread(c, viewer));
    }

    Map<String, Object> messageJson(Conv c, Msg m, User viewer) {
        User sender = users.get(m.senderId);
        return obj("id", m.id, "text", m.text, "create_date", m.created, "is_mine", m.senderId == viewer.id,
                "is_system_message", m.senderId == 0, "conversation_id", c.id,
                "file_data", m.fileUuid == null ? null : media.fileJson(m.fileUuid),
                "sender", sender == null ? null : person(sender));
    }
}
