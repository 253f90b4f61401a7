package stub.server;

import com.facebook.AccessToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stub.server.BackendServer.ApiException;
import stub.server.BackendServer.Req;
import stub.server.Store.Account;

/**
 * Users, login tokens, passwords, company and tenant of the user, agreements and devices of the
 * backend stand-in.
 */
final class AccountApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store mStore;

    AccountApi(Store store) {
        mStore = store;
    }

    void register(BackendServer server) {
        server.route("POST", "users", false, this::createUser);
        server.route("GET", "users", true, r -> userResult(r.user));
        server.route("PUT", "users", true, this::updateUser);
        server.route("DELETE", "users", true, r -> {
            mStore.deleteAccount(r.user);
            return new JsonObject();
        });
        server.route("POST", "users/email", true, this::addCompanyEmail);
        server.route("GET", "users/company", true, this::userCompany);
        server.route("POST", "token", false, this::login);
        server.route("DELETE", "token", true, r -> {
            mStore.logout(r.token);
            return new JsonObject();
        });
        server.route("PUT", "password", true, this::changePassword);
        server.route("POST", "password", false, this::resetPassword);
        server.route("GET", "agreements", false, this::agreements);
        server.route("POST", "agreements/([a-z_]+)", true, r -> {
            r.user.agreements.add(agreementType(r));
            return new JsonObject();
        });
        server.route("DELETE", "agreements/([a-z_]+)", true, r -> {
            r.user.agreements.remove(agreementType(r));
            return new JsonObject();
        });
        server.route("POST", "devices", true, this::addDevice);
    }

    /** The user as the app reads it; the image points at the photo the user last sent. */
    JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("email", account.email);
        user.addProperty("name", account.name);
        user.addProperty("surname", account.surname);
        user.addProperty("phone", account.phone);
        if (account.photo != null) {
            user.addProperty("image", "{base}images/user-" + account.id + "-" + account.photoVersion + ".jpg");
        }
        JsonObject company = account.companyId > 0 ? mStore.find("companies", account.companyId) : null;
        if (company != null) {
            user.add("company", Store.copy(company, new JsonObject(), "id", "name"));
        }
        user.addProperty("agree_with_locating", account.agreements.contains("location"));
        return user;
    }

    private JsonObject userResult(Account account) {
        JsonObject result = new JsonObject();
        result.add("user", user(account));
        return result;
    }

    private static JsonObject userBody(Req r) {
        JsonObject body = r.json();
        return body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : body;
    }

    private static String validEmail(String email) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new ApiException(400, "invalid_email", "The e-mail address is not valid.");
        }
        return email.trim();
    }

    private JsonElement createUser(Req r) {
        JsonObject body = userBody(r);
        String email = validEmail(Store.string(body, "email"));
        String password = Store.string(body, "password");
        if (password == null || password.isEmpty()) {
            throw new ApiException(400, "invalid_password", "The password must not be empty.");
        }
        if (mStore.userByEmail(email) != null) {
            throw new ApiException(409, "email_exists", "An account with this e-mail already exists.");
        }
        Account account = mStore.newAccount();
        account.email = email;
        account.password = password;
        account.name = Store.string(body, "name");
        account.surname = Store.string(body, "surname");
        account.phone = Store.string(body, "phone");
        return userResult(account);
    }

    private JsonElement updateUser(Req r) {
        JsonObject full = r.json();
        JsonObject body = userBody(r);
        Account account = r.user;
        if (body.has("email")) {
            String email = validEmail(Store.string(body, "email"));
            Account other = mStore.userByEmail(email);
            if (other != null && other != account) {
                throw new ApiException(409, "email_exists", "An account with this e-mail already exists.");
            }
            account.email = email;
        }
        account.name = body.has("name") ? Store.string(body, "name") : account.name;
        account.surname = body.has("surname") ? Store.string(body, "surname") : account.surname;
        account.phone = body.has("phone") ? Store.string(body, "phone") : account.phone;
        String photo = Store.string(full, "photo");
        if (photo != null && !photo.isEmpty()) {
            try {
                account.photo = Base64.getMimeDecoder().decode(photo.substring(photo.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                throw new ApiException(400, "invalid_photo", "The photo is not valid base64.");
            }
            account.photoVersion++;
        }
        return userResult(account);
    }

    private JsonElement addCompanyEmail(Req r) {
        String email = validEmail(first(r.form(), "email"));
        String domain = email.substring(email.indexOf('@') + 1);
        for (JsonElement element : mStore.list("companies")) {
            JsonObject company = element.getAsJsonObject();
            if (domain.equalsIgnoreCase(Store.string(company, "email_domain"))) {
                r.user.companyId = Store.integer(company, "id");
                return userResult(r.user);
            }
        }
        throw new ApiException(404, "company_not_found", "No company of the district uses this e-mail domain.");
    }

    private JsonElement userCompany(Req r) {
        JsonObject company = r.user.companyId > 0 ? mStore.find("companies", r.user.companyId) : null;
        if (company == null) {
            throw new ApiException(404, "company_not_found", "The user has no company.");
        }
        JsonObject result = new JsonObject();
        result.add("company", Store.copy(company, new JsonObject(), "id", "name"));
        JsonObject tenant = mStore.find("tenants", Store.integer(company, "tenant_id"));
        if (tenant != null) {
            result.add("tenant", CityApi.tenant(mStore, tenant));
        }
        return result;
    }

    private JsonElement login(Req r) {
        JsonObject body = r.json();
        Account account;
        String facebookToken = Store.string(body, "facebook_token");
        if (facebookToken != null && !facebookToken.isEmpty()) {
            // The user of a known token; else, as a real backend asks Facebook whose token it is,
            // the account that the Facebook stand-in's token carries: the user with its e-mail, or a
            // new user with the e-mail and the name of its "me" answer.
            account = null;
            for (Account known : mStore.accounts.values()) {
                account = facebookToken.equals(known.facebookToken) ? known : account;
            }
            String email = AccessToken.email(facebookToken);
            if (account == null && email == null) {
                throw new ApiException(401, "unauthorized", "The Facebook token is not valid.");
            }
            account = account != null ? account : mStore.userByEmail(email);
            if (account == null) {
                account = mStore.newAccount();
                account.email = email;
                String[] names = AccessToken.names(email);
                account.name = names[0];
                account.surname = names.length > 1 ? names[1] : null;
            }
            account.facebookToken = facebookToken;
        } else {
            String email = Store.string(body, "email");
            String password = Store.string(body, "password");
            if (email == null || password == null) {
                throw new ApiException(400, "bad_request", "E-mail and password are needed.");
            }
            account = mStore.userByEmail(email.trim());
            if (account == null || !password.equals(account.password)) {
                throw new ApiException(401, "invalid_credentials", "Wrong e-mail or password.");
            }
        }
        String[] tokens = mStore.login(account);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", tokens[0]);
        result.addProperty("refresh_token", tokens[1]);
        result.addProperty("token_type", "Bearer");
        result.add("user", user(account));
        return result;
    }

    private JsonElement changePassword(Req r) {
        Map<String, List<String>> form = r.form();
        if (r.user.password == null || !r.user.password.equals(first(form, "old_password"))) {
            throw new ApiException(400, "wrong_password", "The current password is wrong.");
        }
        String password = first(form, "new_password");
        if (password == null || password.isEmpty()) {
            throw new ApiException(400, "invalid_password", "The password must not be empty.");
        }
        r.user.password = password;
        return new JsonObject();
    }

    private JsonElement resetPassword(Req r) {
        Account account = mStore.userByEmail(validEmail(Store.string(r.json(), "email")));
        if (account == null) {
            throw new ApiException(404, "user_not_found", "No account has this e-mail.");
        }
        // No mail can be sent from here: the new password is printed instead.
        account.password = Store.randomHex(4);
        System.out.println("[stand-in mail] to " + account.email + ": your new password is " + account.password);
        return new JsonObject();
    }

    private JsonElement agreements(Req r) {
        JsonArray agreements = new JsonArray();
        for (JsonElement element : mStore.list("agreements")) {
            JsonObject agreement = element.getAsJsonObject().deepCopy();
            agreement.addProperty("is_valid", r.user != null && r.user.agreements.contains(Store.string(agreement, "type")));
            agreements.add(agreement);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("is_last", true);
        paging.addProperty("total_items", agreements.size());
        JsonObject result = new JsonObject();
        result.add("paging", paging);
        result.add("agreements", agreements);
        return result;
    }

    private String agreementType(Req r) {
        String type = r.path.group(1);
        for (JsonElement element : mStore.list("agreements")) {
            if (type.equals(Store.string(element.getAsJsonObject(), "type"))) {
                return type;
            }
        }
        throw new ApiException(404, "not_found", "Unknown agreement " + type + ".");
    }

    private JsonElement addDevice(Req r) {
        JsonObject body = r.json();
        JsonObject device = body.has("device") && body.get("device").isJsonObject() ? body.getAsJsonObject("device") : null;
        String code = device != null ? Store.string(device, "code") : null;
        if (code == null || code.isEmpty()) {
            throw new ApiException(400, "bad_request", "The device has no code.");
        }
        r.user.devices.add(code);
        return new JsonObject();
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
