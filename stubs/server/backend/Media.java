// Stand-in for the app's backend server (the real one can't be had here): stored files, icons and contents.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Files the server keeps and serves. Every link is "<46-char prefix ending in '/'><uuid>.<ext>"
 * with a 36-char uuid and a 3-char extension, because the app cuts the uuid as
 * link.substring(46, 82).
 */
final class Media {

    static final String[] ICON_CATEGORIES = {
            "teacher_or_parents_male", "teacher_or_parents_female", "student_male", "student_female",
            "class_images_male", "class_images_female", "class_images_mixed", "badge_images"};
    private static final int[] ICON_COLOURS = {
            0x3F6FB5, 0xC2477A, 0x2E9E8F, 0xE0823A, 0x4A7BD0, 0xD05A9A, 0x7A5AC8, 0xE0B020};
    private static final int ICONS_PER_CATEGORY = 4;

    static final class StoredFile {
        String uuid, ext, origName, mime, created;
        int classId, width, height;
        byte[] data;
    }

    private final Store store;
    /** url + "files/" + padding + "/", exactly 46 characters. */
    final String prefix;
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, List<String>> icons = new LinkedHashMap<>();

    Media(Store store) {
        this.store = store;
        String head = store.url + "files/";
        StringBuilder pad = new StringBuilder("stored");
        while (head.length() + pad.length() + 1 < 46) pad.append('_');
        if (head.length() + pad.length() + 1 != 46) throw new IllegalStateException("base url too long: " + store.url);
        prefix = head + pad + "/";
        for (int c = 0; c < ICON_CATEGORIES.length; c++) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < ICONS_PER_CATEGORY; i++) {
                int colour = mix(ICON_COLOURS[c], 0xFFFFFF, i * 0.18);
                list.add(add(ICON_CATEGORIES[c] + "_" + (i + 1) + ".png", "image/png", png(96, 96, colour, true), 0, 96, 96).uuid);
            }
            icons.put(ICON_CATEGORIES[c], list);
        }
    }

    String link(String uuid) {
        StoredFile f = uuid == null ? null : files.get(uuid);
        return f == null ? null : prefix + f.uuid + "." + f.ext;
    }

    /** The first icon of "<kind>_male" / "<kind>_female" (or the mixed class set), for things without a picture. */
    String defaultIcon(String kind, String gender) {
        String cat = kind + ("F".equals(gender) ? "_female" : "B".equals(gender) ? "_mixed" : "_male");
        return icons.get(cat).get(0);
    }

    boolean isIcon(String uuid, String categoryStart) {
        for (Map.Entry<String, List<String>> e : icons.entrySet()) {
            if (e.getKey().startsWith(categoryStart) && e.getValue().contains(uuid)) return true;
        }
        return false;
    }

    StoredFile add(String origName, String mime, byte[] data, int classId, int width, int height) {
        StoredFile f = new StoredFile();
        f.uuid = UUID.randomUUID().toString();
        f.origName = origName == null || origName.isEmpty() ? "file" : origName;
        f.ext = extension(f.origName, mime);
        f.mime = mime;
        f.data = data;
        f.classId = classId;
        f.width = width;
        f.height = height;
        f.created = Store.now();
        files.put(f.uuid, f);
        return f;
    }

    /** ImageFileModel keys plus meta, as posts, contents and icons list their files. */
    Map<String, Object> fileJson(String uuid) {
        StoredFile f = files.get(uuid);
        Map<String, Object> meta = Store.obj("FileSize", size(f.data.length), "MIMEType", mimeOf(f.ext, f.mime),
                "FileTypeExtension", f.ext);
        if (f.width > 0) {
            meta.put("ImageWidth", f.width);
            meta.put("ImageHeight", f.height);
        }
        return Store.obj("link", link(uuid), "uuid", uuid, "orig_name", f.origName, "meta", meta);
    }

    List<Object> filesJson(List<String> uuids) {
        List<Object> out = new ArrayList<>();
        for (String u : uuids) if (files.containsKey(u)) out.add(fileJson(u));
        return out;
    }

    /** Loads contents.json (beside this class on the class path): the content centre's items. */
    void loadContents() {
        InputStream in = Server.class.getResourceAsStream("contents.json");
        if (in == null) {
            System.out.println("[backend stand-in] contents.json not on the class path: no contents");
            return;
        }
        JsonArray items;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            items = new JsonParser().parse(r).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long day = 24L * 3600 * 1000;
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Store.Content c = new Store.Content();
            c.id = store.newId();
            c.type = o.get("type").getAsString();
            c.title = o.get("title").getAsString();
            c.description = text(o, "description");
            c.summary = text(o, "summary");
            c.link = text(o, "link");
            c.created = Store.date(System.currentTimeMillis() - (o.has("days_ago") ? o.get("days_ago").getAsLong() : 0) * day);
            c.coverUuid = add("cover-" + c.id + ".png", "image/png", png(320, 180, colour(o.get("cover").getAsString()), false), 0, 320, 180).uuid;
            if (o.has("files")) {
                for (JsonElement fe : o.getAsJsonArray("files")) {
                    JsonObject f = fe.getAsJsonObject();
                    String name = f.get("name").getAsString();
                    if (f.has("color")) {
                        c.files.add(add(name, "image/png", png(640, 360, colour(f.get("color").getAsString()), false), 0, 640, 360).uuid);
                    } else {
                        byte[] data = f.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                        c.files.add(add(name, f.has("mime") ? f.get("mime").getAsString() : "text/plain", data, 0, 0, 0).uuid);
                    }
                }
            }
            store.contents.put(c.id, c);
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int colour(String hex) {
        return Integer.parseInt(hex.replace("#", ""), 16);
    }

    /** Three letters, from the file name or the type; the link needs exactly three. */
    private static String extension(String name, String mime) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT).replace("jpeg", "jpg");
        return ext.matches("[a-z0-9]{3}") ? ext : dot < 0 && mime.startsWith("image/") ? "jpg" : "bin";
    }

    /** The type to serve a file with: by its extension, else the type it was uploaded with. */
    static String mimeOf(String ext, String uploaded) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain; charset=utf-8";
            default: return uploaded;
        }
    }

    private static String size(int bytes) {
        return bytes < 1024 ? bytes + " bytes" : (bytes + 1023) / 1024 + " kB";
    }

    private static int mix(int a, int b, double t) {
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        int bl = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** A plain PNG of one colour; with a disc, a lighter circle in the middle (an avatar placeholder). */
    static byte[] png(int w, int h, int rgb, boolean disc) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int light = mix(rgb, 0xFFFFFF, 0.55);
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int dx = x - w / 2, dy = y - h / 2;
                    int c = disc && dx * dx + dy * dy < (w / 3) * (w / 3) ? light : rgb;
                    raw.write(c >> 16);
                    raw.write(c >> 8);
                    raw.write(c);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                raw.writeTo(z);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
