// Stand-in for the app's backend server (the real one can't be had here): the endpoints of RetrofitServiceInterface.
package backend;

import backend.Server.*;
import backend.Store.*;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.obj;
import static backend.Store.page;

/** Every (method, path) of RetrofitServiceInterface, answered from the Store. */
final class Api {

    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final int MAX_LIKES = 50;
    private static final String JOINED = "این دانش\u200cآموز قبلا به این کلاس پیوسته است.";
    private static final String BAD_INVITE = "کد دعوت معتبر نیست.";
    private static final String BAD_CODE = "کد تایید درست نیست یا منقضی شده است.";
    private static final String NO_USER = "کاربری با این شماره موبایل پیدا نشد.";

    private final Server server;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    private Api(Server server) {
        this.server = server;
        this.st = server.store;
    }

    static void register(Server server) {
        new Api(server).routes();
    }

    private void routes() {
        // users, tokens, devices
        server.on("POST init", this::init);
        server.on("PUT users/profile", this::updateProfile);
        server.on("PUT users/change-password", r -> {
            User u = r.user();
            if (!u.password.equals(r.str("current_password"))) throw new ApiError(400, "رمز عبور فعلی درست نیست.");
            u.password = password(r.str("new_password"));
            return obj("message", "رمز عبور تغییر کرد.");
        });
        server.on("POST oauth/token", this::token);
        server.on("GET users/already-registered/mobile/*", r ->
                obj("already_registered", st.userByMobile(mobile(r.var(0))) != null));
        server.on("POST users/signup", this::signup);
        server.on("PUT users/reset-password/mobile", r -> {
            User u = st.userByMobile(mobile(r.need("mobile")));
            if (u == null) throw new ApiError(404, NO_USER);
            String password = password(r.str("password"));
            if (!codeMatches(u.mobile, r.need("code"))) throw new ApiError(400, BAD_CODE);
            u.password = password;
            st.codes.remove(u.mobile);
            return obj("message", "رمز عبور تغییر کرد.");
        });
        server.on("POST users/reset-password/mobile/*", r -> {
            if (st.userByMobile(mobile(r.var(0))) == null) throw new ApiError(404, NO_USER);
            return sendCode(r.var(0));
        });
        server.on("POST users/activation-code/mobile/*", r -> sendCode(mobile(r.var(0))));
        server.on("POST users/validate-activation-code", r ->
                obj("is_valid", codeMatches(r.need("mobile"), r.need("activation_code"))));
        server.on("POST notifications/devices", this::device);
        server.on("POST logout", r -> {
            User u = r.user();
            for (Device d : st.devices.values()) {
                if (d.userId == u.id && d.deviceId != null && d.deviceId.equals(r.str("device_id"))) d.active = false;
            }
            st.sessions.remove(r.token());
            return obj("message", "خارج شدید.");
        });

        // classes and students (teacher)
        server.on("GET classes/teacher", r -> {
            List<Object> list = new ArrayList<>();
            for (Klass k : st.classes.values()) if (k.ownerId == r.user().id) list.add(st.classJson(k, r.user(), true));
            return page(list, null);
        });
        server.on("POST classes/teacher", this::createClass);
        server.on("GET classes/teacher/*", r -> st.classJson(ownClass(r, r.id(0)), r.user(), true));
        server.on("PATCH classes/teacher/*", this::updateClass);
        server.on("DELETE classes/teacher/*", r -> {
            Klass k = ownClass(r, r.id(0));
            if (!st.studentsOf(k.id).isEmpty()) throw new ApiError(400, "کلاسی که دانش\u200cآموز دارد حذف نمی\u200cشود.");
            st.classes.remove(k.id);
            st.posts.values().removeIf(p -> p.classId == k.id);
            st.groups.values().removeIf(g -> g.classId == k.id);
            st.badges.values().removeIf(b -> b.classId == k.id);
            return obj();
        });
        server.on("GET classes/grade-info", r -> {
            r.user();
            List<Object> list = new ArrayList<>();
            for (String[] g : Store.GRADES) list.add(obj("key", g[0], "value", g[1]));
            return list;
        });
        server.on("POST classes/teacher/*/student", r -> {
            Student s = newStudent(ownClass(r, r.id(0)), r.need("first_name"), r.need("last_name"), gender(r.need("gender"), false));
            if (r.has("mother_mobile")) s.motherMobile = mobile(r.str("mother_mobile"));
            if (r.has("father_mobile")) s.fatherMobile = mobile(r.str("father_mobile"));
            return new Reply(201, st.studentJson(s));
        });
        server.on("PATCH classes/teacher/*/student/*", this::editStudent);
        server.on("DELETE classes/teacher/*/student/*", r -> {
            Student s = studentIn(ownClass(r, r.id(0)), r.id(1));
            st.students.remove(s.id);
            st.convs.remove(s.conversationId);
            st.awards.values().removeIf(a -> a.studentId == s.id);
            for (Group g : st.groups.values()) g.members.remove((Integer) s.id);
            return obj();
        });
        server.on("GET classes/teacher/*/student/*/profile", this::studentProfile);

        // children and joining classes (parent)
        server.on("GET users/parent/childes", r -> {
            List<Object> list = new ArrayList<>();
            for (Child c : st.childrenOf(r.user())) list.add(st.childJson(c, r.user()));
            return page(list, null);
        });
        server.on("PUT users/parent/childes/*", r -> {
            Child c = ownChild(r, r.id(0));
            if (r.has("first_name")) c.firstName = r.need("first_name");
            if (r.has("last_name")) c.lastName = r.need("last_name");
            if (r.has("gender")) c.gender = gender(r.str("gender"), false);
            if (r.has("image_uuid")) c.imageUuid = image(r.str("image_uuid"));
            return st.childJson(c, r.user());
        });
        server.on("GET classes/parent/childes/*", r -> {
            List<Object> list = new ArrayList<>();
            for (int id : st.classIdsOf(ownChild(r, r.id(0)))) list.add(st.classInfo(st.classes.get(id)));
            return page(list, null);
        });
        server.on("POST classes/parent/join/by-id", this::joinById);
        server.on("POST classes/parent/join/by-info", this::joinByInfo);
        server.on("POST classes/parent/invite-code/*/android", r -> {
            r.need("client_id");
            Student s = studentByCode(r.var(0));
            if (s == null) throw new ApiError(404, BAD_INVITE);
            return invitedStudent(s);
        });

        // files
        server.on("POST files/class/*", r -> {
            Klass k = ownClass(r, r.id(0));
            List<Object> uuids = new ArrayList<>();
            for (Part p : r.parts) uuids.add(st.media.add(p.filename, p.contentType, p.data, k.id, 0, 0).uuid);
            return new Reply(201, obj("saved_files_uuid", uuids));
        });
        server.on("GET files/public/icons", this::icons);
        server.on("GET files/*/*", r -> {
            String name = r.var(1);
            Media.StoredFile f = st.media.files.get(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            if (f == null) throw new ApiError(404, "فایل پیدا نشد.");
            return new Reply(f.data, Media.mimeOf(f.ext, f.mime));
        });

        // posts
        server.on("GET posts/*/*", r -> listPosts(r, r.var(0), r.id(1)));
        server.on("GET posts/teacher/class/*", r -> listPosts(r, "teacher/class", r.id(0)));
        server.on("GET posts/parent/child/*", r -> listPosts(r, "parent/child", r.id(0)));
        server.on("POST posts/see", r -> {
            // Only a parent of the class marks a post seen; the teacher's own marks are not counted.
            List<Object> marked = new ArrayList<>();
            for (int id : r.ints("post_ids")) {
                Post p = st.posts.get(id);
                if (p != null && st.isParentIn(r.user(), p.classId) && p.seenBy.add(r.user().id)) marked.add(id);
            }
            return obj("marked", marked);
        });
        server.on("POST posts/teacher/class/*", r -> {
            Post p = new Post(st.newId(), ownClass(r, r.id(0)).id, r.user().id, postType(r.need("type")),
                    orEmpty(r.str("title")), orEmpty(r.str("description")), files(r.all("files_uuid")));
            if (p.description.trim().isEmpty() && p.files.isEmpty()) throw new ApiError(400, "متن یا فایلی برای ارسال نیست.");
            st.posts.put(p.id, p);
            return new Reply(201, st.postJson(p, r.user()));
        });
        server.on("PATCH posts/teacher/*", r -> {
            Post p = ownPost(r, r.id(0));
            if (r.has("title")) p.title = r.str("title");
            if (r.has("description")) p.description = r.str("description");
            if (r.has("type")) p.type = postType(r.str("type"));
            // An empty list sends no files_uuid at all, so "keep the files" is all it can mean.
            if (!r.all("files_uuid").isEmpty()) p.files = files(r.all("files_uuid"));
            return st.postJson(p, r.user());
        });
        server.on("DELETE posts/teacher/*", r -> {
            st.posts.remove(ownPost(r, r.id(0)).id);
            return obj();
        });
        server.on("POST posts/like/*", r -> {
            User u = r.user();
            Post p = st.posts.get(r.id(0));
            if (p == null || !st.isParentIn(u, p.classId)) throw new ApiError(404, "پست پیدا نشد.");
            int count = r.intOf("count");
            int mine = p.likes.containsKey(u.id) ? p.likes.get(u.id) : 0;
            if (count < 1) throw new ApiError(400, "count: باید دست کم ۱ باشد.");
            if (mine >= MAX_LIKES) throw new ApiError(400, "بیش از ۵۰ بار نمی\u200cتوانید این پست را بپسندید.");
            p.likes.put(u.id, Math.min(MAX_LIKES, mine + count));
            p.seenBy.add(u.id);
            return obj("my_like_count", p.likes.get(u.id));
        });

        // contents
        server.on("GET contents", r -> {
            List<Content> all = new ArrayList<>(st.contents.values());
            all.sort((a, b) -> b.created.compareTo(a.created));
            List<Object> list = new ArrayList<>();
            for (Content c : all) {
                list.add(obj("id", c.id, "title", c.title, "type", c.type, "description_summery", c.summary,
                        "cover", st.media.link(c.coverUuid), "create_date", c.created, "has_seen", c.seenBy.contains(r.user().id)));
            }
            return page(list, null);
        });
        server.on("GET contents/*", r -> {
            Content c = content(r.id(0));
            c.seenBy.add(r.user().id);
            c.visits++;
            return obj("id", c.id, "title", c.title, "description", c.description, "type", c.type, "create_date", c.created,
                    "link", c.link, "visited_count", c.visits, "cover", st.media.link(c.coverUuid),
                    "files_link", c.type.equals("WV") && c.files.isEmpty() ? null : st.media.filesJson(c.files));
        });
        server.on("POST contents/*/share", this::shareContent);

        // groups
        server.on("POST groups/class/*", r -> {
            Klass k = ownClass(r, r.id(0));
            Group g = new Group(st.newId(), k.id, r.user().id, r.need("title"));
            g.members.addAll(members(k, r.ints("new_members")));
            st.groups.put(g.id, g);
            return new Reply(201, st.groupJson(g, true));
        });
        server.on("GET groups/class/*", r -> groupPage(ownClass(r, r.id(0))));
        server.on("GET groups/*/admin", r -> st.groupJson(ownGroup(r, r.id(0)), true));
        server.on("PUT groups/*/admin", r -> {
            // updated_members is the whole new member set (none sent: no members).
            Group g = ownGroup(r, r.id(0));
            List<Integer> members = members(st.classes.get(g.classId), r.ints("updated_members"));
            if (r.has("title")) g.title = r.need("title");
            g.members.clear();
            g.members.addAll(members);
            return st.groupJson(g, true);
        });
        server.on("DELETE groups/*/admin", r -> {
            Group g = ownGroup(r, r.id(0));
            st.groups.remove(g.id);
            return groupPage(st.classes.get(g.classId));
        });

        // badges
        server.on("POST badges/class/*", r -> {
            Badge b = new Badge(st.newId(), ownClass(r, r.id(0)).id, r.need("title"), image(r.need("image_uuid")));
            st.badges.put(b.id, b);
            return new Reply(201, st.badgeJson(b));
        });
        server.on("GET badges/class/*", r -> {
            Klass k = st.classes.get(r.id(0));
            if (k == null || k.ownerId != r.user().id && !st.isParentIn(r.user(), k.id)) throw new ApiError(404, "کلاس پیدا نشد.");
            List<Object> list = new ArrayList<>();
            for (Badge b : st.badges.values()) if (b.classId == k.id) list.add(st.badgeJson(b));
            return page(list, null);
        });
        server.on("POST badges/class/*/student/*", r -> {
            Klass k = ownClass(r, r.id(0));
            Award a = award(classBadge(k, r.intOf("badge")), studentIn(k, r.id(1)).id, r.user(), null);
            return new Reply(201, obj("id", a.id, "badge", a.badgeId, "student", a.studentId, "assign_date", a.date));
        });
        server.on("POST badges/group/*", r -> {
            Group g = ownGroup(r, r.id(0));
            Badge b = classBadge(st.classes.get(g.classId), r.intOf("badge"));
            for (int sid : g.members) award(b, sid, r.user(), g.title);
            g.badges++;
            return new Reply(201, st.groupJson(g, true));
        });
        server.on("GET badges/parent/child/*", r -> {
            List<Object> list = new ArrayList<>();
            for (Award a : childAwards(ownChild(r, r.id(0)))) {
                list.add(obj("badge", a.badgeId, "group", a.groupTitle, "assigner", a.assignerId, "assign_date", a.date));
            }
            return list;
        });
        server.on("GET badges/parent/child/*/badge-list", r -> {
            // Element i describes element n-1-i of the list above: the app reverses that one.
            List<Award> awards = childAwards(ownChild(r, r.id(0)));
            Collections.reverse(awards);
            List<Object> list = new ArrayList<>();
            for (Award a : awards) list.add(st.badgeJson(st.badges.get(a.badgeId)));
            return list;
        });

        // conversations
        server.on("GET conversations/class/*", r -> {
            List<Conv> list = new ArrayList<>();
            for (Student s : st.studentsOf(ownClass(r, r.id(0)).id)) list.add(st.convs.get(s.conversationId));
            return convPage(list, r.user());
        });
        server.on("GET conversations/child/*", r -> {
            List<Conv> list = new ArrayList<>();
            for (Student s : st.recordsOf(ownChild(r, r.id(0)).id)) list.add(st.convs.get(s.conversationId));
            return convPage(list, r.user());
        });
        server.on("GET conversations/*", r -> {
            Conv c = conv(r, r.id(0));
            List<Object> list = new ArrayList<>();
            for (int i = c.msgs.size() - 1; i >= 0; i--) list.add(st.messageJson(c, c.msgs.get(i), r.user()));
            return page(list, null);
        });
        server.on("POST conversations/*", r -> {
            Conv c = conv(r, r.id(0));
            String file = r.str("file_uuid") == null || r.str("file_uuid").isEmpty() ? null : files(r.all("file_uuid")).get(0);
            String text = orEmpty(r.str("text")).trim();
            if (text.isEmpty() && file == null) throw new ApiError(400, "متن پیام خالی است.");
            return new Reply(201, st.messageJson(c, message(c, r.user(), text, file), r.user()));
        });
        server.on("POST conversations/*/see", r -> {
            Conv c = conv(r, r.id(0));
            if (!c.msgs.isEmpty()) c.lastSeen.put(r.user().id, c.msgs.get(c.msgs.size() - 1).id);
            return obj();
        });
        server.on("POST conversations/send-group-message/class/*", r -> {
            Klass k = ownClass(r, r.id(0));
            String text = r.need("text");
            List<Object> sent = new ArrayList<>();
            for (int sid : members(k, r.ints("students_id"))) {
                Conv c = st.convs.get(st.students.get(sid).conversationId);
                message(c, r.user(), text, null);
                sent.add(c.id);
            }
            return obj("conversations", sent);
        });
    }

    // ---- users ----

    private Object init(Req r) {
        Session s = st.sessions.get(r.token());
        if (!orEmpty(r.str("tokenNotification")).isEmpty()) s.pushToken = r.str("tokenNotification");
        if (r.has("DeviceName")) s.deviceName = r.str("DeviceName");
        Map<String, Object> guide = new LinkedHashMap<>();
        for (String k : ("drawer profile teacher_dashboard parent_dashboard parent_class teacher_class teacher_class_story "
                + "parent_class_story parent_class_conversation teacher_class_conversation teacher_class_announcement "
                + "parent_class_announcement").split(" ")) {
            guide.put("android_" + k, true);
        }
        return obj("user", st.userJson(r.user()), "user_guide_seen_state", guide,
                "android_latest_ver", "3.5.0", "android_download_link", null, "android_min_valid_ver", "3.5.0");
    }

    private Object updateProfile(Req r) {
        User u = r.user();
        if (r.has("first_name")) u.firstName = r.need("first_name");
        if (r.has("last_name")) u.lastName = r.need("last_name");
        if (r.has("gender")) u.gender = gender(r.str("gender"), false);
        if (r.has("image_uuid")) u.imageUuid = image(r.str("image_uuid"));
        if (r.has("is_teacher")) u.teacher = r.bool("is_teacher");
        if (r.has("is_parent")) u.parent = r.bool("is_parent");
        if (r.has("has_rated_in_bazaar")) u.rated = r.bool("has_rated_in_bazaar");
        return st.userJson(u);
    }

    /** The password grant only; errors are OAuth2 bodies ({"error": "invalid_grant"}, which the app translates). */
    private Object token(Req r) {
        if (!"password".equals(r.str("grant_type"))) throw new ApiError(400, obj("error", "unsupported_grant_type"));
        if (orEmpty(r.str("client_id")).isEmpty()) throw new ApiError(401, obj("error", "invalid_client"));
        User u = st.userByMobile(orEmpty(r.str("username")).trim());
        if (u == null || !u.password.equals(r.str("password"))) {
            throw new ApiError(400, obj("error", "invalid_grant", "error_description", "Invalid credentials given."));
        }
        Session s = new Session(u.id);
        st.sessions.put(s.access, s);
        return obj("access_token", s.access, "token_type", "Bearer", "expires_in", 36000,
                "refresh_token", s.refresh, "scope", "read write", "backtory_token", s.backtory);
    }

    private Object signup(Req r) {
        User u = new User();
        u.mobile = mobile(r.need("mobile"));
        if (st.userByMobile(u.mobile) != null) throw new ApiError(400, "این شماره موبایل قبلا ثبت نام کرده است.");
        u.password = password(r.str("password"));
        if (!codeMatches(u.mobile, r.need("code"))) throw new ApiError(400, BAD_CODE);
        u.firstName = r.need("first_name");
        u.lastName = r.need("last_name");
        u.gender = gender(r.need("gender"), false);
        u.teacher = Boolean.TRUE.equals(r.bool("is_teacher"));
        u.parent = !Boolean.FALSE.equals(r.bool("is_parent"));
        u.imageUuid = r.has("image_uuid") ? image(r.str("image_uuid")) : st.media.defaultIcon("teacher_or_parents", u.gender);
        u.id = st.newId();
        st.users.put(u.id, u);
        st.codes.remove(u.mobile);
        return new Reply(201, st.userJson(u));
    }

    /** Issues the code for a mobile (the same one again while it is valid); System.out stands in for the SMS. */
    private Object sendCode(String mobile) {
        Code c = st.codes.get(mobile);
        if (c == null || c.expires < System.currentTimeMillis()) {
            c = new Code();
            c.code = String.valueOf(10000 + random.nextInt(90000));
            st.codes.put(mobile, c);
        }
        c.expires = System.currentTimeMillis() + CODE_LIFETIME;
        System.out.println("[backend stand-in] SMS to " + mobile + ": code " + c.code);
        return obj("mobile", mobile, "expires_at", Store.date(c.expires), "regeneration_interval", 60, "code", c.code);
    }

    private boolean codeMatches(String mobile, String code) {
        Code c = st.codes.get(mobile.trim());
        return c != null && c.expires >= System.currentTimeMillis() && c.code.equals(code.trim());
    }

    /** Registers a push token; one record per user and registration id. */
    private Object device(Req r) {
        User u = r.user();
        String key = u.id + ":" + r.need("registration_id");
        Device d = st.devices.computeIfAbsent(key, k -> new Device(st.newId(), u.id));
        d.registrationId = r.need("registration_id");
        d.deviceId = r.str("device_id");
        d.type = r.has("type") ? r.str("type") : "android";
        d.name = r.str("name");
        d.active = !Boolean.FALSE.equals(r.bool("active"));
        return new Reply(201, obj("id", d.id, "type", d.type, "registration_id", d.registrationId, "device_id", d.deviceId,
                "active", d.active, "date_created", d.created, "name", d.name));
    }

    // ---- classes and students ----

    private Object createClass(Req r) {
        Klass k = new Klass();
        k.ownerId = r.user().id;
        k.title = r.need("title");
        k.grade = grade(r.need("grade"));
        k.gender = gender(r.need("gender"), true);
        k.schoolName = r.str("school_name");
        k.description = r.str("description");
        k.imageUuid = r.has("image_uuid") ? image(r.str("image_uuid")) : st.media.defaultIcon("class_images", k.gender);
        k.inviteCode = newInviteCode();
        k.id = st.newId();
        st.classes.put(k.id, k);
        return new Reply(201, st.classJson(k, r.user(), true));
    }

    private Object updateClass(Req r) {
        Klass k = ownClass(r, r.id(0));
        if (r.has("title")) k.title = r.need("title");
        if (r.has("school_name")) k.schoolName = r.str("school_name");
        if (r.has("grade")) k.grade = grade(r.str("grade"));
        if (r.has("gender")) k.gender = gender(r.str("gender"), true);
        if (r.has("image_uuid")) k.imageUuid = image(r.str("image_uuid"));
        if (r.has("description")) k.description = r.str("description");
        return st.classJson(k, r.user(), true);
    }

    /** The app sends only the names; gender and the parents' mobiles are taken too when sent. */
    private Object editStudent(Req r) {
        Student s = studentIn(ownClass(r, r.id(0)), r.id(1));
        if (r.has("first_name")) s.firstName = r.need("first_name");
        if (r.has("last_name")) s.lastName = r.need("last_name");
        if (r.has("gender")) s.gender = gender(r.str("gender"), false);
        if (r.has("mother_mobile")) s.motherMobile = mobile(r.str("mother_mobile"));
        if (r.has("father_mobile")) s.fatherMobile = mobile(r.str("father_mobile"));
        int mother = 0, father = 0;
        for (User p : st.parentsOf(s)) {
            if ("F".equals(p.gender)) mother = p.id;
            else father = p.id;
        }
        return obj("student_id", s.id, "first_name", s.firstName, "last_name", s.lastName, "gender", s.gender,
                "mother_id", mother, "father_id", father, "mother_mobile", s.motherMobile, "father_mobile", s.fatherMobile);
    }

    private Object studentProfile(Req r) {
        Klass k = ownClass(r, r.id(0));
        Student s = studentIn(k, r.id(1));
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Award a : st.awards.values()) if (a.studentId == s.id) counts.merge(a.badgeId, 1, Integer::sum);
        List<Object> byCount = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Map<String, Object> b = st.badgeJson(st.badges.get(e.getKey()));
            b.put("badge_id", e.getKey());
            b.put("count", e.getValue());
            byCount.add(b);
        }
        List<Object> groups = new ArrayList<>();
        for (Group g : st.groups.values()) if (g.members.contains(s.id)) groups.add(st.groupJson(g, false));
        List<User> parents = st.parentsOf(s);
        Map<String, Object> parent = parents.isEmpty() ? null : st.person(parents.get(0));
        if (parent != null) parent.put("mobile", parents.get(0).mobile);
        return obj("student", st.studentJson(s), "parent", parent, "badges_by_count", byCount, "groups", groups);
    }

    private Student newStudent(Klass k, String first, String last, String gender) {
        Student s = new Student(st.newId(), k.id, st.newId(), first, last, gender);
        s.inviteCode = newInviteCode();
        st.students.put(s.id, s);
        st.convs.put(s.conversationId, new Conv(s.conversationId, s.id));
        return s;
    }

    // ---- joining classes: invite codes are per student, and per class ----

    /** Adds one of the parent's children to a class, by a free student's code or by the class's code. */
    private Object joinById(Req r) {
        String code = r.need("invite_code");
        Child c = ownChild(r, r.intOf("child_id"));
        Student s = studentByCode(code);
        Klass k = s != null ? st.classes.get(s.classId) : classByCode(code);
        if (k == null) throw new ApiError(404, BAD_INVITE);
        if (st.classIdsOf(c).contains(k.id)) throw new ApiError(400, JOINED);
        if (s != null && s.childId != null) throw new ApiError(400, "این کد دعوت برای دانش\u200cآموز دیگری استفاده شده است.");
        if (s == null) s = newStudent(k, c.firstName, c.lastName, c.gender);
        s.childId = c.id;
        r.user().parent = true;
        joined(s, r.user());
        return st.classInfo(k);
    }

    /**
     * Joins with a code and the child's details. When the student already has a child, this parent
     * becomes that child's second parent; otherwise the parent's child of that name is used, or made.
     */
    private Object joinByInfo(Req r) {
        User u = r.user();
        String code = r.need("invite_code"), first = r.need("first_name"), last = r.need("last_name");
        String gender = gender(r.need("gender"), false);
        Student s = studentByCode(code);
        Klass k = s != null ? st.classes.get(s.classId) : classByCode(code);
        if (k == null) throw new ApiError(404, BAD_INVITE);
        if (s != null && s.childId != null) {
            if (!st.children.get(s.childId).parents.add(u.id)) throw new ApiError(400, JOINED);
        } else {
            Child c = null;
            for (Child x : st.childrenOf(u)) if (x.firstName.equals(first) && x.lastName.equals(last)) c = x;
            if (c != null && st.classIdsOf(c).contains(k.id)) throw new ApiError(400, JOINED);
            if (c == null) {
                c = new Child(st.newId(), first, last, gender);
                c.parents.add(u.id);
                st.children.put(c.id, c);
            }
            if (s == null) s = newStudent(k, first, last, gender);
            s.childId = c.id;
        }
        u.parent = true;
        joined(s, u);
        return new Reply(201, invitedStudent(s));
    }

    private Map<String, Object> invitedStudent(Student s) {
        Map<String, Object> m = st.studentJson(s);
        m.put("klass_info", st.classInfo(st.classes.get(s.classId)));
        m.put("child_id", s.childId);
        return m;
    }

    private Student studentByCode(String code) {
        for (Student s : st.students.values()) if (s.inviteCode.equalsIgnoreCase(code.trim())) return s;
        return null;
    }

    private Klass classByCode(String code) {
        for (Klass k : st.classes.values()) if (k.inviteCode.equalsIgnoreCase(code.trim())) return k;
        return null;
    }

    private String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(letters.charAt(random.nextInt(letters.length())));
            if (studentByCode(b.toString()) == null && classByCode(b.toString()) == null) return b.toString();
        }
    }

    // ---- files, posts, contents ----

    private Object icons(Req r) {
        String cat = r.str("cat");
        if (cat != null && !st.media.icons.containsKey(cat)) throw new ApiError(400, "دسته\u200cی تصویر نامعتبر است: " + cat);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : st.media.icons.entrySet()) {
            if (cat != null && !cat.equals(e.getKey())) continue;
            for (String uuid : e.getValue()) {
                list.add(obj("link", st.media.link(uuid), "uuid", uuid, "orig_name", st.media.files.get(uuid).origName));
            }
        }
        return list;
    }

    /** Posts of a class (teacher) or of all a child's classes (parent), newest first, paged by limit/offset. */
    private Object listPosts(Req r, String role, int id) {
        Set<Integer> classIds = new LinkedHashSet<>();
        if (role.equals("teacher/class")) classIds.add(ownClass(r, id).id);
        else if (role.equals("parent/child")) classIds = st.classIdsOf(ownChild(r, id));
        else throw new ApiError(404, "Not found.");
        String type = r.str("type");
        List<Post> all = new ArrayList<>();
        for (Post p : st.posts.values()) {
            if (classIds.contains(p.classId) && (type == null || type.equals(p.type))) all.add(0, p);
        }
        int offset = r.has("offset") ? Math.max(0, r.intOf("offset")) : 0;
        int limit = r.has("limit") ? Math.max(1, r.intOf("limit")) : all.size() + 1;
        List<Object> results = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            results.add(st.postJson(all.get(i), r.user()));
        }
        String next = offset + limit >= all.size() ? null : st.url + "posts/" + role.replace("/", "%2F") + "/" + id
                + "/?" + (type == null ? "" : "type=" + type + "&") + "limit=" + limit + "&offset=" + (offset + limit);
        return page(results, next);
    }

    private List<String> files(List<String> uuids) {
        for (String uuid : uuids) if (!st.media.files.containsKey(uuid)) throw new ApiError(400, "فایل پیدا نشد: " + uuid);
        return new ArrayList<>(uuids);
    }

    private Content content(int id) {
        Content c = st.contents.get(id);
        if (c == null) throw new ApiError(404, "محتوا پیدا نشد.");
        return c;
    }

    /** Stories (SS, NS) become class stories, the rest class announcements, with the content's files. */
    private Object shareContent(Req r) {
        Content c = content(r.id(0));
        List<Klass> targets = new ArrayList<>();
        for (int id : new LinkedHashSet<>(r.ints("class_ids"))) targets.add(ownClass(r, id));
        if (targets.isEmpty()) throw new ApiError(400, "class_ids: کلاسی انتخاب نشده است.");
        String text = c.summary != null ? c.summary : orEmpty(c.description).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        List<Object> made = new ArrayList<>();
        for (Klass k : targets) {
            Post p = new Post(st.newId(), k.id, r.user().id, c.type.endsWith("S") ? "S" : "A", "", c.title + "\n" + text,
                    new ArrayList<>(c.files));
            st.posts.put(p.id, p);
            made.add(p.id);
        }
        return obj("posts", made);
    }

    // ---- groups, badges, conversations ----

    private List<Integer> members(Klass k, List<Integer> ids) {
        List<Integer> out = new ArrayList<>();
        for (int id : new LinkedHashSet<>(ids)) out.add(studentIn(k, id).id);
        return out;
    }

    private Object groupPage(Klass k) {
        List<Object> list = new ArrayList<>();
        for (Group g : st.groups.values()) if (g.classId == k.id) list.add(st.groupJson(g, false));
        return page(list, null);
    }

    private Badge classBadge(Klass k, int id) {
        Badge b = st.badges.get(id);
        if (b == null || b.classId != k.id) throw new ApiError(400, "badge: نشان در این کلاس پیدا نشد.");
        return b;
    }

    private Award award(Badge b, int studentId, User assigner, String groupTitle) {
        Award a = new Award(st.newId(), b.id, studentId, assigner.id, groupTitle);
        st.awards.put(a.id, a);
        return a;
    }

    /** A child's awards in all its classes, oldest first. */
    private List<Award> childAwards(Child c) {
        List<Award> out = new ArrayList<>();
        for (Award a : st.awards.values()) {
            Student s = st.students.get(a.studentId);
            if (s.childId != null && s.childId == c.id) out.add(a);
        }
        return out;
    }

    /** Most recent activity first. next/previous are ints in the app's model, so they stay null. */
    private Object convPage(List<Conv> list, User u) {
        list.sort((a, b) -> lastActivity(b).compareTo(lastActivity(a)));
        List<Object> results = new ArrayList<>();
        for (Conv c : list) results.add(st.convJson(c, u));
        return page(results, null);
    }

    private String lastActivity(Conv c) {
        return c.msgs.isEmpty() ? st.students.get(c.studentId).created : c.msgs.get(c.msgs.size() - 1).created;
    }

    private Msg message(Conv c, User sender, String text, String fileUuid) {
        Msg m = new Msg(st.newId(), sender.id, text, fileUuid);
        c.msgs.add(m);
        c.lastSeen.put(sender.id, m.id);
        return m;
    }

    /** A system line (sender 0) in the student's conversation: this parent has joined it. */
    private void joined(Student s, User u) {
        st.convs.get(s.conversationId).msgs.add(new Msg(st.newId(), 0, u.firstName + " " + u.lastName + " به گفتگو پیوست.", null));
    }

    // ---- lookups and checks ----

    private Conv conv(Req r, int id) {
        Conv c = st.convs.get(id);
        if (c == null || !st.inConv(r.user(), c)) throw new ApiError(404, "گفتگو پیدا نشد.");
        return c;
    }

    private Klass ownClass(Req r, int id) {
        Klass k = st.classes.get(id);
        if (k == null || k.ownerId != r.user().id) throw new ApiError(404, "کلاس پیدا نشد.");
        return k;
    }

    private Child ownChild(Req r, int id) {
        Child c = st.children.get(id);
        if (c == null || !c.parents.contains(r.user().id)) throw new ApiError(404, "فرزند پیدا نشد.");
        return c;
    }

    private Student studentIn(Klass k, int id) {
        Student s = st.students.get(id);
        if (s == null || s.classId != k.id) throw new ApiError(404, "دانش\u200cآموز در این کلاس پیدا نشد.");
        return s;
    }

    private Group ownGroup(Req r, int id) {
        Group g = st.groups.get(id);
        if (g == null || st.classes.get(g.classId).ownerId != r.user().id) throw new ApiError(404, "گروه پیدا نشد.");
        return g;
    }

    private Post ownPost(Req r, int id) {
        Post p = st.posts.get(id);
        if (p == null || st.classes.get(p.classId).ownerId != r.user().id) throw new ApiError(404, "پست پیدا نشد.");
        return p;
    }

    private String image(String uuid) {
        if (!st.media.files.containsKey(uuid)) throw new ApiError(400, "image_uuid: تصویر انتخاب شده معتبر نیست.");
        return uuid;
    }

    private static String mobile(String m) {
        if (m == null || !m.trim().matches("09[0-9]{9}")) throw new ApiError(400, "شماره موبایل معتبر نیست.");
        return m.trim();
    }

    private static String password(String p) {
        if (p == null || p.length() < 6) throw new ApiError(400, "رمز عبور باید دست کم ۶ حرف باشد.");
        return p;
    }

    private static String gender(String g, boolean mixed) {
        if ("M".equals(g) || "F".equals(g) || mixed && "B".equals(g)) return g;
        throw new ApiError(400, "gender: مقدار معتبر نیست.");
    }

    private static String grade(String g) {
        if (Store.gradeCaption(g) == null) throw new ApiError(400, "grade: مقطع معتبر نیست.");
        return g;
    }

    private static String postType(String t) {
        if ("A".equals(t) || "S".equals(t)) return t;
        throw new ApiError(400, "type: باید A یا S باشد.");
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
