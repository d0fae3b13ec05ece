/*
 * Stand-in for the VK ID SDK's user data of an access token (see VKID): not VK's code.
 */
package com.vk.id;

public class UserData {

    private final String firstName;
    private final String lastName;
    private final String email;

    public UserData(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
