/*
 * Shows a profile's institution list, with a placeholder when the list is empty. The inherited
 * constructor binds the list and placeholder views from the activity. draw attaches the adapter
 * and a data observer, then loads the data. Every later add or remove goes through the adapter,
 * whose change notification toggles which of the two views is visible. Removal takes two steps: a
 * row's remove button records its position and forwards the tap to the activity as an item click,
 * and removeInstitute later acts on that recorded position.
 */
package uz.muloqot.app.ui;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import java.util.ArrayList;
import java.util.List;

import uz.muloqot.app.R;
import uz.muloqot.app.data.model.InstitutionFull;

public class InstitutionsForm extends MForm<List<InstitutionFull>> {
    @InjectView(R.id.list)
    ListView institutionsList;
    @InjectView(R.id.emptyPlaceholder)
    TextView emptyView;

    /**
     * Position of the row whose remove button was last tapped, with -1 meaning none yet;
     * removeInstitute reads it but leaves it unchanged.
     */
    private int instituteToRemove = -1;

    /**
     * Built in the constructor over a new empty list, so the adapter holds the only reference to
     * the list it mutates.
     */
    private final ProfileInstitutionsAdapter adapter;

    public InstitutionsForm(Activity activity) {
        super(activity);
        adapter = new ProfileInstitutionsAdapter(activity, new ArrayList<InstitutionFull>());
    }

    @Override
    public void draw(List<InstitutionFull> data) {
        institutionsList.setAdapter(adapter);
        // The cast requires the hosting activity to be a ProfileActivity; any other activity
        // throws ClassCastException here.
        institutionsList.setOnItemClickListener((ProfileActivity) activity);

        // Switch between the list and the empty placeholder whenever the data changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (adapter.getCount() > 0) {
                    showList();
                } else {
                    drawEmptyView();
                }
            }
        });

        // addAll notifies observers even for an empty list, so the observer above shows the
        // placeholder when there is no data; each draw call registers another observer and appends
        // to the existing rows.
        adapter.addAll(data);
    }

    private void drawEmptyView() {
        institutionsList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        institutionsList.setVisibility(View.VISIBLE);
    }

    public void addInstitution(InstitutionFull institution) {
        // A null institution is ignored; otherwise the list is made visible at once, before the
        // adapter's notification arrives.
        if (institution != null) {
            showList();
            adapter.add(institution);
        }
    }

    public void removeInstitute() {
        // Removes only when a position was recorded and it is still inside the list; for example,
        // with instituteToRemove 3 and two rows, nothing happens.
        if (instituteToRemove != -1 && adapter.getCount() > instituteToRemove) {
            adapter.remove(instituteToRemove);
        }
    }

    private void setInstituteToRemove(Integer idx) {
        this.instituteToRemove = idx;
    }

    public int getInstituteToRemove() {
        return instituteToRemove;
    }

    /**
     * Each mutating method calls notifyDataSetChanged, which redraws the list view and drives the
     * form's visibility observer.
     */
    class ProfileInstitutionsAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private final List<InstitutionFull> institutions;

        public ProfileInstitutionsAdapter(Context context, List<InstitutionFull> institutions) {
            this.institutions = institutions;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return institutions.size();
        }

        @Override
        public Object getItem(int position) {
            return institutions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return institutions.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final InstitutionFull institution = institutions.get(position);
            ViewHolder holder;
            // Rows are recycled: a row is inflated only when no convertView is supplied, and its
            // ViewHolder is kept in the view's tag for reuse.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.two_lines_list_item_removable, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // For a null entry, the row's widgets are returned without being updated.
            if (institution != null) {
                holder.title.setText(institution.getInstitutionName());
                // Start and finish are joined by a dash; for example, start 2010 and finish 2014
                // give "2010—2014".
                holder.years.setText(institution.getStartYear() + "—" + institution.getFinishYear());
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is recorded first, so the activity's item-click handler can
                        // read it through getInstituteToRemove; the click carries the remove
                        // button as its view and the institution's id as its row id.
                        setInstituteToRemove(position);
                        institutionsList.performItemClick(v, position, institution.getId());
                    }
                });
            }

            return convertView;
        }

        public void add(InstitutionFull entry) {
            institutions.add(entry);
            notifyDataSetChanged();
        }

        public void addAll(List<InstitutionFull> entries) {
            institutions.addAll(entries);
            notifyDataSetChanged();
        }

        public void remove(int position) {
            // Removes by index, so every later row moves up one position.
            institutions.remove(position);
            notifyDataSetChanged();
        }

        class ViewHolder {
            @InjectView(android.R.id.title)
            TextView title;
            @InjectView(android.R.id.text2)
            TextView years;
            @InjectView(R.id.remove)
            ImageButton removeButton;

            ViewHolder(View view) {
                Views.inject(this, view);
            }
        }
    }
}
