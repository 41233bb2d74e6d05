package co.quaneren.hamkelasi.model;

/**
 * Response of users/signup/: the created user, with the keys of InitialModel.UserModel. Callers
 * do not read it, but a success still needs a JSON object body.
 */
public class RegisterModel extends InitialModel.UserModel {
}
