package co.quaneren.hamkelasi.model;

/**
 * Response of creating a student in a class. It is the same student record the edit call answers
 * (first_name, last_name, gender, mother/father id and mobile, student_id), so it adds nothing to
 * EditStudent. Callers do not read it.
 */
public class CreateStudent extends EditStudent {
}
