/*
 * Collects fields and validates or resets them together; validate returns true only when every
 * added field passes, and true for an empty form.
 */
package com.dormelor.paya.utils.validators;

import java.util.ArrayList;

public class Form {
    private ArrayList<Field> fields = new ArrayList<Field>();

    public void addField(Field formField) {
        fields.add(formField);
    }

    public boolean validate() {
        boolean valid = true;
        for (Field field : fields) {
            // every field is validated so each one shows its own error
            boolean fieldValid = field.validate();
            // Once false, valid stays false: e.g. pass, fail, pass gives true, false, false.
            if (valid && fieldValid) {
                valid = true;
            } else {
                valid = false;
            }
        }
        return valid;
    }

    public void reset(){
        for (Field field : fields) {
            field.reset();
        }
    }
}
