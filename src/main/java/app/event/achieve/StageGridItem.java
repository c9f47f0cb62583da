/*
 * Binds each cell of a square grid of event stages. Each bind marks whether the cell is the
 * selected position and works out a clamped completion percentage. It then sets eight neighbour
 * flags that tell the layout which adjacent stages have ever been completed, and hands the view
 * model and the shared LiveData to the data binding. The three LiveData fields and the lifecycle
 * owner come from the constructor and are shared by every cell. A click on a cell goes to a
 * StageClickListener2 built with this adapter, the cell's view model and its position.
 */
package app.event.achieve;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.model.stage.LoadingViewModel;
import app.ui.binding.EventLoadingBinding;
import app.ui.list.SingleLayoutListAdapter;
import app.util.AnimationUtils2;

import pixel.block.number.free.classic.puzzle.game.offline.color.art.picture.R;

public class StageGridItem extends SingleLayoutListAdapter {

    public StageCallback adapterHelper;
    public BaseFragment lifecycleOwner;
    public MutableLiveData<Integer> selectedPosition;
    public MutableLiveData<Boolean> hintVisible;
    public MutableLiveData<Boolean> lockVisible;

    public StageGridItem(Context context, MutableLiveData<Integer> selectedPosition, MutableLiveData<Boolean> hintVisible, MutableLiveData<Boolean> lockVisible, BaseFragment lifecycleOwner) {
        super(context, R.layout.item_event);
        this.lifecycleOwner = lifecycleOwner;
        this.selectedPosition = selectedPosition;
        this.hintVisible = hintVisible;
        this.lockVisible = lockVisible;
    }

    @Override
    public void onBindItem(ViewDataBinding dataBinding, Object item, RecyclerView.ViewHolder holder, int position) {
        EventLoadingBinding binding = (EventLoadingBinding) dataBinding;
        LoadingViewModel vm = (LoadingViewModel) item;
        binding.getRoot().setVisibility(View.VISIBLE);

        // Unboxes the selected position and compares it with this cell's index, so exactly one
        // cell is flagged when the value matches a position.
        vm.selected = selectedPosition.getValue() == position;
        if (vm.selected && hintVisible.getValue()) {
        }

        if (vm.stage == null) vm.progress = 0;
        else {
            // Integer percentage of filled blocks. For example, 3 filled of 400 gives 300 / 400 =
            // 0, which the next line bumps to 1, so a started stage never shows 0.
            int p = vm.stage.filledBlockCount * 100 / vm.stage.allBlockCount;
            if (p == 0 && vm.stage.filledBlockCount > 0) p = 1;
            // Only a completed stage shows 100. Anything else is capped at 96, so 399 of 400 gives
            // 99 and then 96.
            vm.progress = vm.stage.isEverCompleted ? 100
                    : p > 96 ? 96 : p;
        }
        binding.lottieView.setAnimation("animi/lock/data_lock.json");

        // the items form a square grid; look at the neighbours of this cell
        int listSize = items.size();
        // Grid width is the floor of the square root of the item count, so 16 items give 4. X
        // values are rows (position / width) and Y values are columns (position % width). Position
        // 6 is row 1, column 2; its up neighbour is (0,2) and its up-left neighbour is (0,1).
        int checkRange = (int) Math.sqrt(listSize);
        int upLeftX = position / checkRange - 1;
        int upRightX = position / checkRange - 1;
        int downLeftX = position / checkRange + 1;
        int downRightX = position / checkRange + 1;
        int upX = position / checkRange - 1;
        int downX = position / checkRange + 1;
        int rightX = position / checkRange;
        int leftX = position / checkRange;
        int upLeftY = position % checkRange - 1;
        int upRightY = position % checkRange + 1;
        int downLeftY = position % checkRange - 1;
        int downRightY = position % checkRange + 1;
        int upY = position % checkRange;
        int downY = position % checkRange;
        int rightY = position % checkRange + 1;
        int leftY = position % checkRange - 1;

        // Diagonal flags are first set from bounds and the neighbour's completion only. The
        // orthogonal checks below must run after this, because they clear any diagonal whose two
        // adjoining sides are not both completed.
        if (upLeftX >= 0 && upLeftY >= 0)
            vm.upLeft = ((LoadingViewModel) AnimationUtils2.getItemAt(upLeftX, checkRange, upLeftY, items)).stage.isEverCompleted;
        else
            vm.upLeft = false;
        if (upRightX >= 0 && upRightY < checkRange)
            vm.upRight = ((LoadingViewModel) AnimationUtils2.getItemAt(upRightX, checkRange, upRightY, items)).stage.isEverCompleted;
        else
            vm.upRight = false;
        if (downLeftX < checkRange && downLeftY >= 0)
            vm.downLeft = ((LoadingViewModel) AnimationUtils2.getItemAt(downLeftX, checkRange, downLeftY, items)).stage.isEverCompleted;
        else
            vm.downLeft = false;
        if (downRightX < checkRange && downRightY < checkRange)
            vm.downRight = ((LoadingViewModel) AnimationUtils2.getItemAt(downRightX, checkRange, downRightY, items)).stage.isEverCompleted;
        else
            vm.downRight = false;

        // When the up neighbour exists but is incomplete, both upper diagonals are cleared. When
        // it lies outside the grid, the upper diagonals already failed their own bounds checks.
        if (upX < 0) vm.up = false;
        else {
            vm.up = ((LoadingViewModel) AnimationUtils2.getItemAt(upX, checkRange, upY, items)).stage.isEverCompleted;
            if (!vm.up) {
                vm.upLeft = false;
                vm.upRight = false;
            }
        }
        if (downX >= checkRange) vm.down = false;
        else {
            vm.down = ((LoadingViewModel) AnimationUtils2.getItemAt(downX, checkRange, downY, items)).stage.isEverCompleted;
            if (!vm.down) {
                vm.downLeft = false;
                vm.downRight = false;
            }
        }

        // Right and left follow the same rule. In the end a diagonal stays true only if the
        // diagonal cell and both orthogonal cells touching it are completed.
        if (rightY >= checkRange) vm.right = false;
        else {
            vm.right = ((LoadingViewModel) AnimationUtils2.getItemAt(rightX, checkRange, rightY, items)).stage.isEverCompleted;
            if (!vm.right) {
                vm.upRight = false;
                vm.downRight = false;
            }
        }
        if (leftY < 0) vm.left = false;
        else {
            vm.left = ((LoadingViewModel) AnimationUtils2.getItemAt(leftX, checkRange, leftY, items)).stage.isEverCompleted;
            if (!vm.left) {
                vm.upLeft = false;
                vm.downLeft = false;
            }
        }
        // The hint LiveData is bound as the loading variable and the lock LiveData as the empty
        // variable. The lifecycle owner lets later LiveData changes refresh the cell.
        binding.setLoadingViewModel(vm);
        binding.setIsLoading(hintVisible);
        binding.setIsEmpty(lockVisible);
        binding.setLifecycleOwner(lifecycleOwner);
        // A new listener is made on every bind, so it always carries the position and view model
        // of the current bind.
        binding.getRoot().setOnClickListener(new StageClickListener2(this, vm, position));
    }
}
