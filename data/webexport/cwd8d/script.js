/*
 * CwdStudio web export: word search (pages written by cwd8d.HTMLExport).
 * Click the first and then the last letter of a word found in the grid, in any of the eight
 * directions: when the letters between them read a word of the list (either way), the letters are
 * marked and the word is struck out. The letters left over give the solution. Esc shows or hides
 * the help.
 */
function CwdStudio_cwd8d() {
	this.start = null;
}

CwdStudio_cwd8d.prototype.init = function (id) {
	var self = this;
	var root = document.getElementById(id);
	var rows = root.getElementsByTagName('table')[0].rows;
	this.id = id;
	this.help = root.querySelector('.help');
	this.words = root.querySelectorAll('.words span');
	this.grid = [];
	for (var y = 0; y < rows.length; y++) {
		this.grid[y] = [];
		for (var x = 0; x < rows[y].cells.length; x++) {
			var td = rows[y].cells[x];
			this.grid[y][x] = /(^| )no( |$)/.test(td.className) ? null : td;
			if (this.grid[y][x]) td.onclick = (function (cx, cy) {
				return function () { self.click(cx, cy); };
			})(x, y);
		}
	}
	document.addEventListener('keydown', function (e) {
		if (e.key == 'Escape' || e.key == 'Esc') self.showHelp();
	});
};

CwdStudio_cwd8d.prototype.click = function (x, y) {
	var start = this.start;
	if (start) start.td.className = start.td.className.replace(/ sel/g, '');
	this.start = null;
	if (start && (start.x != x || start.y != y) && this.mark(start.x, start.y, x, y)) return;
	if (!start || start.x != x || start.y != y) {
		this.start = {x: x, y: y, td: this.grid[y][x]};
		this.grid[y][x].className += ' sel';
	}
};

/** Marks the line from (x1,y1) to (x2,y2) when it reads an unfound word; false otherwise. */
CwdStudio_cwd8d.prototype.mark = function (x1, y1, x2, y2) {
	var dx = x2 - x1, dy = y2 - y1, n = Math.max(Math.abs(dx), Math.abs(dy));
	if (dx != 0 && dy != 0 && Math.abs(dx) != Math.abs(dy)) return false;
	dx = dx / n;
	dy = dy / n;
	var cells = [], text = '', back = '';
	for (var i = 0; i <= n; i++) {
		var td = this.grid[y1 + i * dy][x1 + i * dx];
		if (!td) return false;
		cells.push(td);
		text += td.textContent;
		back = td.textContent + back;
	}
	for (i = 0; i < this.words.length; i++) {
		var word = this.words[i];
		if (!/(^| )found( |$)/.test(word.className) && (word.textContent == text || word.textContent == back)) {
			word.className += ' found';
			for (var k = 0; k < cells.length; k++) {
				if (!/(^| )found( |$)/.test(cells[k].className)) cells[k].className += ' found';
			}
			return true;
		}
	}
	return false;
};

/** Shows the help block, or hides it when shown. */
CwdStudio_cwd8d.prototype.showHelp = function () {
	this.help.style.display = this.help.style.display == 'block' ? 'none' : 'block';
};
