package co.quaneren.hamkelasi.model;

/**
 * The student answered for an invite code (classes/parent/invite-code/{code}/android/) and by
 * joining a class by the child's details. It is a student object, so it has Student's keys
 * (id, first_name, last_name, gender, image_link, invite_code, badge_count).
 */
public class GetStudentByInviteCode extends Student {
}
