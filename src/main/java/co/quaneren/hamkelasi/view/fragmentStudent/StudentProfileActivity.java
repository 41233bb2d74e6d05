/*
 * Hosts a StudentProfileFragment, built from the launching intent's studentId, classId,
 * studentName and studentAvatar extras, inside the activity's frame layout.
 */
package co.quaneren.hamkelasi.view.fragmentStudent;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import co.quaneren.hamkelasi.R;

public class StudentProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A missing int extra falls back to 0, and a missing string extra arrives as null.
        StudentProfileFragment fragment = StudentProfileFragment.newInstance(getIntent().getIntExtra("studentId", 0),getIntent().getIntExtra("classId", 0),getIntent().getStringExtra("studentName")
       ,getIntent().getStringExtra("studentAvatar"));
        // replace swaps out whatever fragment already sits in the frame instead of adding another
        // on top.
        fragmentManager.beginTransaction().replace(R.id.frameLayoutStudentProfileActivity, fragment).commit();
    }
}
