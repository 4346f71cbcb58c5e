/*
 * Reacts to taps on a test case row, where kind tells which part was tapped: 0 for the icon, 1 for
 * the edit icon and any other value for the row body, as TestCaseAdapter binds them. The position
 * is captured when the row is bound, and every branch acts on the TestCaseActivity that owns the
 * adapter.
 */
package app.testcase.ui2;

import android.content.Intent;
import android.view.View;

import app.config.ConfigSection;

import com.zaldelia.widget.testcase.TestCaseActivity;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final int position;
    public final TestCaseAdapter owner;

    public ItemClickListener(TestCaseAdapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0: {

                TestCaseActivity obj = owner.owner;

                int position = this.position;
                obj.toggleSelection(position);

                break;
            }
            case 1: {

                TestCaseActivity obj = owner.owner;

                obj.getClass();
                final int position = this.position;
                String key = "case[" + position + "]";
                final ConfigSection section = obj.config.createRequest(key);
                String type = section.getString("type");

                // Nested cases are addressed through the parent key
                String value;
                // Example: position 3 gives "case[3]"; if caseKey is "case[1]", the edit screen
                // receives "case[1].case[3]".
                if (!obj.caseKey.isEmpty()) {
                    value = obj.caseKey + "." + key;
                } else {
                    value = key;
                }

                // The edit screen is another TestCaseActivity whose layout and title both come
                // from the case type, and its result comes back to obj under request code 3082.
                Intent intent = new Intent(obj, TestCaseActivity.class);
                intent.putExtra("resId", TestCaseActivity.xmlResIdForType(type));
                intent.putExtra("title", TestCaseActivity.titleResIdForType(type));
                intent.putExtra("key", value);

                obj.startActivityForResult(intent, 3082);

                break;
            }
            default: {

                TestCaseActivity obj = owner.owner;

                // While any row is selected, a tap on the body adds or removes that row instead of
                // choosing the case.
                if (obj.adapter.selectedItems.size() > 0) {
                    int position = this.position;
                    obj.toggleSelection(position);
                } else {
                    int position = this.position;
                    obj.finishWithResult(position);
                }

                break;
            }
        }
    }
}
